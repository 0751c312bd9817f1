package app.provider;

import android.net.Uri;

/**
 * Reads the parts of the app's content URIs.
 */
public final class ContentUris {

    private ContentUris() {
    }

    /**
     * The table a content URI names: its first path segment. Query parameters are not part of it.
     */
    public static String tableName(Uri uri) {
        return uri.getPathSegments().get(0);
    }
}

package app.provider;

import android.net.Uri;

/**
 * Content URIs of the locally cached tables. The first path segment is the table name.
 */
public final class UserTable {

    public static final Uri baseUri = Uri.parse("content://com.seldera.apps.android.provider");

    public static final Uri membersUri = Uri.withAppendedPath(baseUri, "members");

    public static final Uri threadsUri = Uri.withAppendedPath(baseUri, "threads");

    public static final Uri commentsUri = Uri.withAppendedPath(baseUri, "comments");

    private UserTable() {
    }
}

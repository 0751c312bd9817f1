/*
 * Runs a content-provider query in the loader's background load and delivers the cursor it
 * returns. The cursor is registered with the loader's observer, so a change to the URI's content
 * forces a reload. A new delivery or a reset closes the cursor that was delivered before.
 */
package cursors;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import loaders.Loader;

/**
 * Queries a content URI off the main thread, and again each time the URI's content changes.
 */
public final class CursorLoader extends Loader<Cursor> {

    private final ForceLoadContentObserver observer = new ForceLoadContentObserver();
    private final Uri uri;
    private final String[] projection;
    private final String selection;
    private final String[] selectionArgs;
    private final String sortOrder;

    public CursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        super(context);
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
    }

    @Override
    public Object loadInBackground() {
        Cursor cursor = getContext().getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
        if (cursor != null) {
            // Counting the rows makes the query actually run here, off the main thread.
            cursor.getCount();
            cursor.registerContentObserver(observer);
        }
        return cursor;
    }

    @Override
    public void deliverResult(Object cursor) {
        // The old cursor is taken before super replaces it and is closed afterwards, but only when
        // it differs from the new cursor.
        Cursor old = (Cursor) result;
        super.deliverResult(cursor);
        if (old != null && old != cursor && !old.isClosed()) {
            old.close();
        }
    }

    @Override
    protected void onReset() {
        Cursor old = (Cursor) result;
        super.onReset();
        if (old != null && !old.isClosed()) {
            old.close();
        }
    }
}

/*
 * Wraps a cursor of activity rows for a list and keeps the footer's hasItems flag in step with
 * whichever cursor is current. The list is refreshed only when that flag flips. Row previews come
 * from a GroupPreviewAdapter helper, built from the given binder and a text formatter over the
 * context's resources.
 */
package app.feed.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import app.ui.threads.ActivityFooter;
import app.ui.threads.GroupPreviewAdapter;
import app.ui.threads.PreviewBinderAdapter;
import app.ui.threads.PreviewGroupAdapter;
import app.ui.threads.PreviewHolderBinder;

import format.PreviewTextFormatter;
import preview.PreviewOptions;

public final class ActivityCursorAdapter extends BaseCursorAdapter {
    public ActivityCursorAdapter(Context context, PreviewHolderBinder previewHolderBinder) {
        super(context, previewHolderBinder);
    }

    @Override
    public final Cursor swapCursor(Cursor cursor) {
        // The base swap runs first, and the cursor it returns is handed back unchanged; this
        // override only adds the footer check.
        Cursor result = super.swapCursor(cursor);
        // The footer is reconsidered when super.swapCursor returns non-null or a new cursor is given. A null or empty
        // new cursor counts as having no items.
        if (result != null || cursor != null) {
            boolean hasItems;
            if (cursor != null && cursor.getCount() > 0) {
                hasItems = true;
            } else {
                hasItems = false;
            }
            ActivityFooter footer = this.footer;
            // Comparing first avoids a refresh when nothing changes. Swapping a 5-row cursor for a
            // 3-row one keeps hasItems true and calls nothing.
            if (footer.hasItems != hasItems) {
                footer.hasItems = hasItems;
                notifyDataSetChanged();
            }
        }
        return result;
    }

    @Override
    public final PreviewGroupAdapter createAdapterHelper(Context context, PreviewHolderBinder holderBinder) {
        // Callers must pass a PreviewBinderAdapter, or this cast throws ClassCastException.
        PreviewBinderAdapter threadPreviewHolderBinder = (PreviewBinderAdapter) holderBinder;
        Resources resources = context.getResources();
        PreviewOptions threadOptions = new PreviewOptions(true, false, false);
        return new GroupPreviewAdapter(context, threadPreviewHolderBinder, new PreviewTextFormatter(resources, threadOptions, 0), new StringBuilder());
    }
}

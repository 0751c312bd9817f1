package app.feed.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import app.ui.threads.ActivityFooter;
import app.ui.threads.PreviewHelper;
import app.ui.threads.PreviewHolderBinder;
import app.ui.threads.ThreadPreviewHelper;
import app.ui.threads.ThreadPreviewHolderBinder;

import textformat.TextFormatter;
import textoptions.ThreadOptions;

/**
 * Cursor adapter whose footer tracks whether the current cursor holds any rows.
 */
public final class ActivityCursorAdapter extends BaseCursorAdapter {
    public ActivityCursorAdapter(Context context, PreviewHolderBinder previewHolderBinder) {
        super(context, previewHolderBinder);
    }

    @Override
    public final Cursor swapCursor(Cursor cursor) {
        Cursor result = super.swapCursor(cursor);
        // The footer is only reconsidered when super.swapCursor returns non-null. A null or empty
        // new cursor counts as having no items.
        if (result != null) {
            boolean hasItems;
            if (cursor != null && cursor.getCount() > 0) {
                hasItems = true;
            } else {
                hasItems = false;
            }
            ActivityFooter footer = this.footer;
            // A full notifyDataSetChanged runs only when the flag actually flips, so swapping in
            // another non-empty cursor does not trigger an extra rebind here.
            if (footer.hasItems != hasItems) {
                footer.hasItems = hasItems;
                notifyDataSetChanged();
            }
        }
        return result;
    }

    @Override
    public final PreviewHelper createAdapterHelper(Context context, PreviewHolderBinder holderBinder) {
        ThreadPreviewHolderBinder threadPreviewHolderBinder = (ThreadPreviewHolderBinder) holderBinder;
        Resources resources = context.getResources();
        ThreadOptions threadOptions = new ThreadOptions(true, false, false);
        return new ThreadPreviewHelper(context, threadPreviewHolderBinder, new TextFormatter(resources, threadOptions, 0), new StringBuilder());
    }
}

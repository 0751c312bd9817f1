package app.ui.threads;

import android.content.Context;

import app.callbacks.ListCallbacks;
import app.feed.adapters.FeedContext;
import app.list.adapters.BaseCursorAdapter;
import app.time.TimeFormatter;

/** An activity of one line with a preview of the badge that it is about. */
public final class BadgePreviewRow extends PreviewRowBase {

    public BadgePreviewRow(Context context, BaseCursorAdapter cursorAdapter, FeedContext feedContext, ListCallbacks listCallbacks, TimeFormatter timeFormatter, StringBuilder stringBuilder) {
        super(context, cursorAdapter, feedContext, listCallbacks, timeFormatter, stringBuilder, 1);
    }

    @Override
    public final int getLayoutId() {
        return com.seldera.apps.android.R.layout.row_pepper_activity_badge_with_preview;
    }
}

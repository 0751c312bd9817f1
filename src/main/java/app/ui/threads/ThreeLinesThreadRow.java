package app.ui.threads;

import android.content.Context;

import app.callbacks.ListCallbacks;
import app.feed.adapters.FeedContext;
import app.list.adapters.BaseCursorAdapter;
import app.time.TimeFormatter;

/**
 * Passes 3 to the base: an activity of 3 line(s) with a preview of its thread; mode 0 a deal's,
 * any other a discussion's or feedback's.
 */
public final class ThreeLinesThreadRow extends PreviewRowBase {
    public final int mode;

    public ThreeLinesThreadRow(Context context, BaseCursorAdapter cursorAdapter, FeedContext feedContext, ListCallbacks listCallbacks, TimeFormatter timeFormatter, StringBuilder stringBuilder, int mode) {
        super(context, cursorAdapter, feedContext, listCallbacks, timeFormatter, stringBuilder, 3);
        this.mode = mode;
    }

    @Override
    public final int getLayoutId() {
        return mode == 0 ? com.seldera.apps.android.R.layout.row_pepper_activity_deal_with_preview
                : com.seldera.apps.android.R.layout.row_pepper_activity_discussion_feedback_with_preview;
    }
}

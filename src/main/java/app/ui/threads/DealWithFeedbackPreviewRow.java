/*
 * Preview row that passes its dependencies to PreviewRowBase with the fixed value 3 and picks its
 * layout from mode.
 */
package app.ui.threads;

import android.content.Context;

import app.callbacks.ListCallbacks;
import app.feed.adapters.FeedContext;
import app.list.adapters.BaseCursorAdapter;
import app.time.TimeFormatter;

public final class DealWithFeedbackPreviewRow extends PreviewRowBase {
    public final int mode;

    public DealWithFeedbackPreviewRow(Context context, BaseCursorAdapter cursorAdapter, FeedContext feedContext, ListCallbacks listCallbacks, TimeFormatter timeFormatter, StringBuilder stringBuilder, int mode) {
        super(context, cursorAdapter, feedContext, listCallbacks, timeFormatter, stringBuilder, 3);
        this.mode = mode;
    }

    @Override
    public final int getLayoutId() {
        // Mode 0 selects the deal-with-preview layout. Every other mode value, not just 1, falls
        // to the default and gets the discussion-feedback layout.
        switch (mode) {
            default:
                return com.seldera.apps.android.R.layout.row_pepper_activity_discussion_feedback_with_preview;
            case 0:
                return com.seldera.apps.android.R.layout.row_pepper_activity_deal_with_preview;
        }
    }
}

/*
 * Makes the same layout choice as the feedback row, but passes the fixed value 2 to PreviewRowBase
 * instead of 3.
 */
package app.ui.threads;

import android.content.Context;

import app.callbacks.ListCallbacks;
import app.feed.adapters.FeedContext;
import app.list.adapters.BaseCursorAdapter;
import app.time.TimeFormatter;

public final class DealWithPreviewRow extends PreviewRowBase {
    public final int mode;

    public DealWithPreviewRow(Context context, BaseCursorAdapter cursorAdapter, FeedContext feedContext, ListCallbacks listCallbacks, TimeFormatter timeFormatter, StringBuilder stringBuilder, int mode) {
        super(context, cursorAdapter, feedContext, listCallbacks, timeFormatter, stringBuilder, 2);
        this.mode = mode;
    }

    @Override
    public final int getLayoutId() {
        // Only mode 0 maps to the deal layout. Any nonzero mode falls to the default and gets the
        // discussion-feedback layout.
        switch (mode) {
            default:
                return com.seldera.apps.android.R.layout.row_pepper_activity_discussion_feedback_with_preview;
            case 0:
                return com.seldera.apps.android.R.layout.row_pepper_activity_deal_with_preview;
        }
    }
}

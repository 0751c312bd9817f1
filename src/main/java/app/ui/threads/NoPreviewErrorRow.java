/*
 * Fallback activity row that reuses the no-preview layout but only sets a could-not-display
 * message on the second line. The cursor and position are ignored.
 */
package app.ui.threads;

import app.callbacks.ListCallbacks;
import app.feed.adapters.FeedContext;
import app.list.holder.BaseActivityHolder;
import app.list.holder.ErrorActivityHolder;
import app.ui.rows.BaseErrorRow;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

public final class NoPreviewErrorRow extends BaseErrorRow {
    @Override
    public final BaseActivityHolder createViewHolder(View view) {
        ErrorActivityHolder holder = new ErrorActivityHolder(view);
        return holder;
    }

    @Override
    public final int getLayoutId() {
        return com.seldera.apps.android.R.layout.row_pepper_activity_no_preview;
    }
    @Override
    public final void bindViewHolder(BaseActivityHolder holder, Cursor cursor, int position) {
        ErrorActivityHolder errorHolder = (ErrorActivityHolder) holder;
        // Nothing else on the holder is reset, so other views keep whatever the layout or base
        // class gave them.
        errorHolder.secondLine.setText(com.seldera.apps.android.R.string.pepper_activity_could_not_display_this_content);
    }
    public NoPreviewErrorRow(Context context, FeedContext feedContext, ListCallbacks listCallbacks, StringBuilder stringBuilder) {
        super(context, feedContext, listCallbacks, stringBuilder);
    }
}

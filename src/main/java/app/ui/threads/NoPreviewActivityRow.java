/*
 * Activity row with no preview image. It binds a relative creation time and a third text line from
 * user_activities columns into an ActivityThirdLineHolder, using the no-preview layout.
 */
package app.ui.threads;

import app.callbacks.ListCallbacks;
import app.feed.adapters.FeedContext;
import app.list.holder.ActivityThirdLineHolder;
import app.list.holder.BaseActivityHolder;
import app.time.TimeFormatter;
import app.ui.rows.BaseActivityRow;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

public final class NoPreviewActivityRow extends BaseActivityRow {
    @Override
    public final BaseActivityHolder createViewHolder(View view) {
        ActivityThirdLineHolder holder = new ActivityThirdLineHolder(view);
        return holder;
    }

    @Override
    public final int getLayoutId() {
        return com.seldera.apps.android.R.layout.row_pepper_activity_no_preview;
    }
    @Override
    public final void bindViewHolder(BaseActivityHolder holder, Cursor cursor, int position) {
        ActivityThirdLineHolder activityHolder = (ActivityThirdLineHolder) holder;

        int columnIndex = cursor.getColumnIndex("user_activities_created");
        long timestamp = cursor.getLong(columnIndex);
        // formatRelative writes into the shared builder, and toString then copies the text out.
        // The TextView therefore gets its own string, not the builder that later rows reuse.
        this.timeFormatter.formatRelative(this.builder, timestamp);
        activityHolder.dateText.setText(this.builder.toString());

        columnIndex = cursor.getColumnIndex("user_activities_line3");
        String text = cursor.getString(columnIndex);
        TextView thirdLine = activityHolder.thirdLine;
        thirdLine.setText(text);
        // 0 is View.VISIBLE. Forcing it here undoes any hidden state the third line had from the
        // layout or an earlier bind of this holder.
        thirdLine.setVisibility(0);
    }
    public NoPreviewActivityRow(Context context, FeedContext feedContext, ListCallbacks listCallbacks, TimeFormatter timeFormatter, StringBuilder stringBuilder) {
        super(context, feedContext, listCallbacks, timeFormatter, stringBuilder);
    }
}

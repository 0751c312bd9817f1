package app.ui.threads;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import app.callbacks.ListCallbacks;
import app.feed.adapters.FeedContext;
import app.list.adapters.BaseCursorAdapter;
import app.list.holder.ActivityPreviewHolder;
import app.list.holder.BaseActivityHolder;
import app.time.TimeFormatter;
import app.ui.rows.BaseActivityRow;

/**
 * An activity row with a preview of its content below the text. The preview adapter makes the
 * row's holder and binds the preview; this row binds the date, and with three lines the third
 * line too.
 */
public abstract class PreviewRowBase extends BaseActivityRow {
    public final BaseCursorAdapter cursorAdapter;
    public final int lineCount;

    public PreviewRowBase(Context context, BaseCursorAdapter cursorAdapter, FeedContext feedContext, ListCallbacks listCallbacks, TimeFormatter timeFormatter, StringBuilder stringBuilder, int lineCount) {
        super(context, feedContext, listCallbacks, timeFormatter, stringBuilder);
        this.cursorAdapter = cursorAdapter;
        this.lineCount = lineCount;
    }

    @Override
    public final BaseActivityHolder createViewHolder(View view) {
        return (BaseActivityHolder) cursorAdapter.createViewHolder(view);
    }

    @Override
    public final void bindViewHolder(BaseActivityHolder holder, Cursor cursor, int position) {
        ActivityPreviewHolder previewHolder = (ActivityPreviewHolder) holder;
        timeFormatter.formatRelative(builder, cursor.getLong(cursor.getColumnIndex("user_activities_created")));
        previewHolder.dateText.setText(builder.toString());
        if (lineCount >= 3) {
            previewHolder.thirdLineText.setText(cursor.getString(cursor.getColumnIndex("user_activities_line3")));
        }
        cursorAdapter.bindViewHolder(context, holder, cursor, position);
    }
}

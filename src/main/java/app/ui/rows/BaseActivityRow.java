package app.ui.rows;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.activities.Listener;
import app.list.holder.ActivityPreviewHolder;

import app.callbacks.ListCallbacks;
import app.feed.adapters.FeedContext;
import app.list.holder.BaseActivityHolder;
import app.time.TimeFormatter;

/**
 * One kind of row of the activity list: its layout, its holder and how a cursor row is bound
 * into it. The builder is shared by the rows of a list.
 */
public abstract class BaseActivityRow {
    public final Context context;
    public final FeedContext feedContext;
    public final ListCallbacks listCallbacks;
    public final TimeFormatter timeFormatter;
    public final StringBuilder builder;

    public BaseActivityRow(Context context, FeedContext feedContext, ListCallbacks listCallbacks, TimeFormatter timeFormatter, StringBuilder builder) {
        this.context = context;
        this.feedContext = feedContext;
        this.listCallbacks = listCallbacks;
        this.timeFormatter = timeFormatter;
        this.builder = builder;
    }

    public abstract BaseActivityHolder createViewHolder(View view);

    public abstract int getLayoutId();

    public abstract void bindViewHolder(BaseActivityHolder holder, Cursor cursor, int position);

    /** A holder of this row's layout, for a row with a preview of what the activity is about. */
    public BaseActivityHolder createPreviewHolder(RecyclerView recyclerView) {
        return createViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(getLayoutId(), recyclerView, false));
    }

    /** A holder of this row's layout, for a row without a preview. */
    public BaseActivityHolder createPlainHolder(RecyclerView recyclerView) {
        return createPreviewHolder(recyclerView);
    }

    /**
     * Binds the row at position: its lines (the unread ones in bold) and what the row kind adds. A
     * tap tells the list's screen, which opens what the activity points at and marks it read.
     */
    public void bindRow(BaseActivityHolder holder, Cursor cursor, int position) {
        cursor.moveToPosition(position);
        holder.activityId = cursor.getLong(cursor.getColumnIndexOrThrow("user_activities_id"));
        boolean read = cursor.getInt(cursor.getColumnIndexOrThrow("user_activities_read")) == 1;
        String line1 = cursor.getString(cursor.getColumnIndexOrThrow("user_activities_line1"));
        String line2 = cursor.getString(cursor.getColumnIndexOrThrow("user_activities_line2"));
        if (holder instanceof ActivityPreviewHolder) {
            ((ActivityPreviewHolder) holder).firstLine.setText(line1);
            ((ActivityPreviewHolder) holder).firstLine.setTypeface(null, read ? Typeface.NORMAL : Typeface.BOLD);
            holder.secondLine.setText(line2);
        } else {
            holder.secondLine.setText(line2 == null ? line1 : line1 + "\n" + line2);
            holder.secondLine.setTypeface(null, read ? Typeface.NORMAL : Typeface.BOLD);
        }
        long threadId = cursor.getLong(cursor.getColumnIndexOrThrow("destinations_thread_id"));
        long threadTypeId = cursor.getLong(cursor.getColumnIndexOrThrow("destinations_thread_type"));
        long activityId = holder.activityId;
        long activityTypeId = cursor.getLong(cursor.getColumnIndexOrThrow("user_activities_type_id"));
        holder.itemView.setOnClickListener(v -> ((Listener) listCallbacks).onActivityClicked(activityId, activityTypeId, read, threadId, threadTypeId));
        bindViewHolder(holder, cursor, position);
    }
}

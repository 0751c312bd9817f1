package app.ui.rows;

import android.content.Context;
import android.database.Cursor;

import androidx.core.content.ContextCompat;

import app.list.adapters.BaseCursorAdapter;
import app.list.holder.ThreadPreviewHolder;

import com.seldera.apps.android.R;

/**
 * Preview of the thread an activity is about. bindCommon reads what every thread preview needs;
 * the texts of an expired thread take highlightColor.
 */
public abstract class BaseThreadPreviewAdapter extends BaseCursorAdapter {
    public final int highlightColor;

    public BaseThreadPreviewAdapter(Context context) {
        this.highlightColor = ContextCompat.getColor(context, R.color.thread_preview_expired_text);
    }

    /**
     * Sets the holder's thread id (-1 when the activity has no thread), its thread type and
     * whether the thread has expired.
     */
    public final void bindCommon(ThreadPreviewHolder holder, Cursor cursor) {
        int idColumn = cursor.getColumnIndex("threads_id");
        holder.threadId = cursor.isNull(idColumn) ? -1L : cursor.getLong(idColumn);
        holder.postId = cursor.getLong(cursor.getColumnIndex("threads_type"));
        holder.hasImage = cursor.getInt(cursor.getColumnIndex("threads_expired")) == 1;
    }
}

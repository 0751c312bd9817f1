package app.feed.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.seldera.apps.android.R;

import app.list.holder.ThreadUpdateHolder;
import app.smiley.SmileyStore;
import base.BaseSuggestionAdapter;

/**
 * The rows of a thread's updates list, one a row of the updates cursor (ThreadUpdatesFragment's
 * projection): a top update's header or the plain one, its date and its text. A tap on a row asks
 * the view for the row's menu.
 */
public final class ThreadUpdatesAdapterModel extends BaseSuggestionAdapter {

    public final Context context;
    public final ThreadUpdatesView view;
    public SmileyStore smileys;
    public final StringBuilder builder;
    public Cursor cursor;

    public ThreadUpdatesAdapterModel(Context context, ThreadUpdatesView view, SmileyStore smileys, StringBuilder builder) {
        this.context = context;
        this.view = view;
        this.smileys = smileys;
        this.builder = builder;
    }

    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
        swapCursor(cursor);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /** The id (updates_id) of the update at position, or -1 when the cursor has no such row. */
    public long getUpdateId(int position) {
        return cursor != null && cursor.moveToPosition(position) ? cursor.getLong(cursor.getColumnIndexOrThrow("updates_id")) : -1L;
    }

    @Override
    public int getItemCount() {
        return getBaseItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateTopHolder(RecyclerView parent) {
        ThreadUpdateHolder holder = new ThreadUpdateHolder(LayoutInflater.from(context).inflate(R.layout.row_thread_update, parent, false));
        holder.itemView.setOnClickListener(v -> view.showContextMenu(holder));
        return holder;
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ThreadUpdateHolder holder = (ThreadUpdateHolder) viewHolder;
        cursor.moveToPosition(position);
        boolean top = cursor.getInt(cursor.getColumnIndexOrThrow("updates_top_update")) == 1;
        holder.header.setText(top ? R.string.thread_update_header_top : R.string.thread_update_header);
        holder.created.setText(DateUtils.getRelativeTimeSpanString(cursor.getLong(cursor.getColumnIndexOrThrow("updates_created")) * 1000L));
        holder.content.setText(cursor.getString(cursor.getColumnIndexOrThrow("rich_content_content")));
    }
}

/*
 * Keeps one cursor and a footer state, and each change of either rebinds the whole list through
 * notifyDataSetChanged. Positions below the cursor's count are conversation rows read straight
 * from the cursor at that position; any position past them is the footer. The readers getLong and
 * getMaxLong move the same cursor that binding uses, which does no harm because every bind moves
 * it to its own position first.
 */
package app.feed.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.apps.android.R;

import app.list.holder.ConversationHolder;
import app.list.holder.TextHolder;
import app.ui.threads.PreviewClickListener;
import app.ui.threads.PreviewOwner;

/**
 * The rows of the inbox: one conversation a row (the other member, the last message, in bold while
 * unread), from the cursor of the local conversations query, then a footer row while more is
 * loading (footer state 0) or loading failed (1, a tap loads again); state 2 has no footer. A tap
 * on a conversation opens it (PreviewClickListener), for the inbox's result.
 */
public final class ConversationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CONVERSATION = 0;
    private static final int TYPE_FOOTER = 1;

    private final Context context;
    private final ConversationListView listView;
    private Cursor cursor;
    private int footerState = 2;

    public ConversationListAdapter(Context context, ConversationListView listView) {
        this.context = context;
        this.listView = listView;
    }

    public void swapCursor(Cursor newCursor) {
        cursor = newCursor;
        notifyDataSetChanged();
    }

    public int getCursorCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    /**
     * Moves the shared cursor, so it needs a set cursor and a position from 0 to the count minus
     * one.
     */
    public long getLong(int position, String column) {
        cursor.moveToPosition(position);
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    /** The highest value of the column over the rows; 0 without rows. */
    public long getMaxLong(String column) {
        // Starting from 0 means a column of only negative values gives 0; values 12, 40 and 7 give
        // 40.
        long max = 0;
        for (int i = 0; i < getCursorCount(); i++) {
            max = Math.max(max, getLong(i, column));
        }
        return max;
    }

    public void setFooterState(int state) {
        footerState = state;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = getCursorCount();
        // With 3 rows, state 0 or 1 gives 4 with the footer at position 3, and state 2 gives 3; an
        // empty cursor gives 0, so no footer shows on its own.
        return count > 0 && footerState != 2 ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        return position < getCursorCount() ? TYPE_CONVERSATION : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOTER) {
            return new TextHolder(inflater.inflate(R.layout.list_item_conversation_footer, parent, false));
        }
        ConversationHolder row = new ConversationHolder(inflater.inflate(R.layout.list_item_conversation, parent, false));
        // The holder rides on the view's tag, so code given only the clicked view can reach it and
        // the conversationId bound later.
        row.itemView.setTag(row);
        row.itemView.setOnClickListener(new PreviewClickListener(new PreviewOwner(listView), 0));
        return row;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TextHolder) {
            TextHolder footer = (TextHolder) holder;
            footer.text.setText(footerState == 0 ? R.string.loading : R.string.refresh);
            // Cleared outside state 1, so a recycled footer that once offered the retry does not
            // keep it while loading.
            footer.itemView.setOnClickListener(footerState == 1 ? v -> listView.onItemRefresh(v, footer) : null);
            return;
        }
        cursor.moveToPosition(position);
        ConversationHolder row = (ConversationHolder) holder;
        row.conversationId = cursor.getLong(cursor.getColumnIndexOrThrow("conversations_id"));
        // A read flag of 0 marks the conversation unread.
        boolean unread = cursor.getInt(cursor.getColumnIndexOrThrow("conversations_read")) == 0;
        TextView username = row.username;
        TextView message = row.lastMessage;
        username.setText(cursor.getString(cursor.getColumnIndexOrThrow("users_username")));
        message.setText(cursor.getString(cursor.getColumnIndexOrThrow("rich_content_content")));
        // Both typefaces are set on every bind, so a recycled row from an unread conversation
        // drops its bold.
        username.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
        message.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
    }
}

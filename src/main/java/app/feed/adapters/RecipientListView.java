/*
 * Shows one row per cursor row and binds it to the username and user id, both read by column name.
 * swapCursor replaces the cursor and redraws all rows. It does not close the old cursor, so the
 * caller keeps ownership of every cursor it passes in.
 */
package app.feed.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnono.apps.android.app.activity.PostMessageActivity;
import com.seldera.apps.android.R;

import app.list.holder.TextHolder;

/**
 * The members suggested as the recipient of a new message, from the cursor of the local users
 * query: their usernames. A tap tells the listener and opens the new message to the member
 * (PostMessageActivity), whose sending starts the conversation.
 */
public final class RecipientListView extends RecyclerView.Adapter<TextHolder> {

    private final OnSuggestionClickListener listener;
    private final Context context;
    private Cursor cursor;

    public RecipientListView(OnSuggestionClickListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public void swapCursor(Cursor newCursor) {
        cursor = newCursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With no cursor yet the list has no rows, so onBindViewHolder, which reads the cursor
        // without a null check, is not reached.
        return cursor == null ? 0 : cursor.getCount();
    }

    @NonNull
    @Override
    public TextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_conversation_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TextHolder holder, int position) {
        // The cursor is shared by all rows and sits wherever the last bind left it, so it is moved
        // to the bound row before any column is read.
        cursor.moveToPosition(position);
        final String username = cursor.getString(cursor.getColumnIndexOrThrow("users_username"));
        final long userId = cursor.getLong(cursor.getColumnIndexOrThrow("users_id"));
        holder.text.setText(username);
        // The username and id are captured at bind time, so a later tap opens the message to this
        // row's member even after the cursor has moved or been swapped.
        holder.itemView.setOnClickListener(v -> {
            // The listener is told of the tap before the new message activity is started.
            listener.onSuggestionClicked(v, holder);
            v.getContext().startActivity(new Intent(v.getContext(), PostMessageActivity.class)
                    .putExtra("com.seldera.apps.android.extra:username", username)
                    .putExtra("com.seldera.apps.android.extra:recipient_id", userId));
        });
    }
}

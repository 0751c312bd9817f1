/*
 * Turns each cursor row of a member list into a followable-user row. createHolder inflates the row
 * once and wires its three tap targets to the binder with the holder itself. The binder therefore
 * reads whatever bindGroup last stored there (userId, following). bindGroup moves the cursor,
 * fills name and join date, and derives one state word that sets both the button's selection and
 * its label.
 */
package app.ui.threads;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldera.apps.android.R;

import app.list.holder.FollowingUserHolder;
import format.PreviewTextFormatter;

/**
 * The rows of a member list (user_lists_users): name and join date; a tap on the row goes to the
 * binder's bindHolder, one on its button or its word (unfollow, follow or, in the muted list, unmute) to its
 * bindDetail.
 */
public final class GroupPreviewAdapter extends PreviewGroupAdapter {

    public final Context context;
    public final PreviewBinderAdapter binder;
    public final PreviewTextFormatter formatter;
    public final StringBuilder builder;

    public GroupPreviewAdapter(Context context, PreviewBinderAdapter binder, PreviewTextFormatter formatter, StringBuilder builder) {
        this.context = context;
        this.binder = binder;
        this.formatter = formatter;
        this.builder = builder;
    }

    @Override
    public FollowingUserHolder createHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_followable_user, parent, false);
        FollowingUserHolder holder = new FollowingUserHolder(view);
        // The lambdas capture the holder, not a member: when the row is recycled, the same
        // listeners serve the newly bound member.
        view.setOnClickListener(v -> binder.bindHolder(holder));
        holder.followView.setOnClickListener(v -> binder.bindDetail(holder));
        view.findViewById(R.id.user_follow_label).setOnClickListener(v -> binder.bindDetail(holder));
        return holder;
    }

    @Override
    public void bindGroup(Cursor cursor, FollowingUserHolder holder, int position) {
        // Every read below depends on this move; getColumnIndexOrThrow throws if the query lacks
        // one of these columns.
        cursor.moveToPosition(position);
        holder.userId = cursor.getLong(cursor.getColumnIndexOrThrow("users_id"));
        holder.name.setText(cursor.getString(cursor.getColumnIndexOrThrow("users_username")));
        holder.dateJoined.setText(formatter.formatJoined(cursor.getLong(cursor.getColumnIndexOrThrow("users_joined"))));
        holder.following = cursor.getInt(cursor.getColumnIndexOrThrow("users_followed")) == 1;
        // users_ignored is optional: getColumnIndex gives -1 when it is absent, so a list without
        // that column never counts anyone as muted.
        int ignored = cursor.getColumnIndex("users_ignored");
        boolean muted = ignored >= 0 && cursor.getInt(ignored) == 1;
        holder.followView.setSelected(muted || holder.following);
        // Muted wins over following: a muted, followed member reads unmute, and a followed member
        // with no users_ignored column reads unfollow; the button is selected in both cases.
        String word = context.getString(muted ? R.string.user_unmute : holder.following ? R.string.user_unfollow : R.string.user_follow);
        holder.followView.setContentDescription(word);
        ((TextView) holder.itemView.findViewById(R.id.user_follow_label)).setText(word);
    }
}

/*
 * Hands both making and binding rows to one PreviewGroupAdapter that each subclass builds once, in
 * the constructor; the view type is ignored, so every row gets the helper's holder.
 */
package app.feed.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.list.holder.FollowingUserHolder;
import app.ui.threads.ActivityFooter;
import app.ui.threads.PreviewGroupAdapter;
import app.ui.threads.PreviewHolderBinder;
import app.ui.threads.ThreadsDataState;

/**
 * The member rows of a cursor, made and bound by the helper that createAdapterHelper gives, with
 * the footer's knowledge of whether there are rows.
 */
public abstract class BaseCursorAdapter extends FeedPresenter {

    public final ActivityFooter footer;
    public final ThreadsDataState state = new ThreadsDataState();
    public final PreviewGroupAdapter helper;

    public BaseCursorAdapter(Context context, PreviewHolderBinder previewHolderBinder) {
        footer = new ActivityFooter(previewHolderBinder, 0, false);
        // Runs the subclass's createAdapterHelper before the subclass constructor body and field
        // initializers, so that method must not rely on the subclass's own fields.
        helper = createAdapterHelper(context, previewHolderBinder);
    }

    public abstract PreviewGroupAdapter createAdapterHelper(Context context, PreviewHolderBinder holderBinder);

    /** Binds every row again. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return helper.createHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast needs createHolder to return a FollowingUserHolder; binding reads the inherited
        // itemCursor at the adapter position.
        helper.bindGroup(itemCursor, (FollowingUserHolder) holder, position);
    }
}

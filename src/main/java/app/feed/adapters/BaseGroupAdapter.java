/*
 * Leaves row creation and binding to subclass hooks: every view type is made by onCreateTopHolder
 * and bound by onBindBaseViewHolder, so one holder kind serves the whole list.
 */
package app.feed.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.layout.staggered.ItemSource;
import app.list.holder.UserHeaderHolder;
import app.ui.threads.PreviewGroupAdapter;
import app.ui.threads.PreviewHolderBinder;

/**
 * The member rows of a cursor, made and bound by the helper that createAdapter gives (adapter).
 */
public abstract class BaseGroupAdapter extends FeedPresenter {

    public final PreviewGroupAdapter adapter;

    public BaseGroupAdapter(Context context, PreviewHolderBinder previewHolderBinder) {
        // The abstract createAdapter runs before the subclass's constructor body and field
        // initializers, so it must not depend on the subclass's fields.
        adapter = createAdapter(context, previewHolderBinder);
    }

    public abstract PreviewGroupAdapter createAdapter(Context context, PreviewHolderBinder previewHolderBinder);

    public abstract UserHeaderHolder onCreateGroupHolder(RecyclerView parent);

    public abstract void onBindGroupHolder(UserHeaderHolder holder, int position);

    public abstract ItemSource onCreateTopHolder(RecyclerView parent);

    public abstract void onBindBaseViewHolder(ItemSource holder, int position);

    /** The member rows, without the list's other rows. */
    public int getDataItemCount() {
        // Zero while no cursor is set; a cursor of 5 rows gives 5.
        return itemCursor == null ? 0 : itemCursor.getCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent must be the RecyclerView itself or the cast throws, and the holders made must
        // be ItemSource for the cast in onBindViewHolder.
        return onCreateTopHolder((RecyclerView) parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindBaseViewHolder((ItemSource) holder, position);
    }
}

/*
 * Builds a group list on BaseGroupAdapter in which one GroupPreviewAdapter creates the holders for
 * both group rows and top rows. The same adapter binds rows from the inherited itemCursor through
 * bindGroup. createAdapter sets it up with a PreviewTextFormatter over the context's resources and
 * a fresh StringBuilder.
 */
package app.feed.adapters;

import android.content.Context;
import android.content.res.Resources;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.staggered.ItemSource;

import app.list.holder.FollowingUserHolder;
import app.list.holder.UserHeaderHolder;

import app.ui.threads.GroupPreviewAdapter;
import app.ui.threads.PreviewBinderAdapter;
import app.ui.threads.PreviewGroupAdapter;
import app.ui.threads.PreviewHolderBinder;

import preview.PreviewOptions;
import format.PreviewTextFormatter;

public final class GroupListAdapter extends BaseGroupAdapter {
    public GroupListAdapter(Context context, PreviewHolderBinder previewHolderBinder) {
        super(context, previewHolderBinder);
    }

    @Override
    public PreviewGroupAdapter createAdapter(Context context, PreviewHolderBinder previewHolderBinder) {
        // The binder must be a PreviewBinderAdapter, or this cast throws ClassCastException.
        final PreviewBinderAdapter binder = (PreviewBinderAdapter) previewHolderBinder;
        final Resources resources = context.getResources();
        final PreviewTextFormatter formatter =
                new PreviewTextFormatter(resources, new PreviewOptions(true, false, false), 0);
        return new GroupPreviewAdapter(context, binder, formatter, new StringBuilder());
    }

    @Override
    public UserHeaderHolder onCreateGroupHolder(RecyclerView parent) {
        // These casts assume the inherited adapter field holds a GroupPreviewAdapter, such as the
        // one createAdapter returns.
        final GroupPreviewAdapter adapter = (GroupPreviewAdapter) this.adapter;
        return adapter.createHolder(parent);
    }

    @Override
    public void onBindGroupHolder(UserHeaderHolder holder, int position) {
        final GroupPreviewAdapter adapter = (GroupPreviewAdapter) this.adapter;
        // Holders must be FollowingUserHolder instances. Group rows and base rows both bind
        // itemCursor at the given position.
        adapter.bindGroup(itemCursor, (FollowingUserHolder) holder, position);
    }

    @Override
    public ItemSource onCreateTopHolder(RecyclerView parent) {
        final GroupPreviewAdapter adapter = (GroupPreviewAdapter) this.adapter;
        return adapter.createHolder(parent);
    }

    @Override
    public void onBindBaseViewHolder(ItemSource holder, int position) {
        FollowingUserHolder userHolder = (FollowingUserHolder) holder;
        final GroupPreviewAdapter adapter = (GroupPreviewAdapter) this.adapter;
        adapter.bindGroup(itemCursor, userHolder, position);
    }
}

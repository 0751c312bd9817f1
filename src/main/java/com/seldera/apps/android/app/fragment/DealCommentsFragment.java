/*
 * Three loaders run under one LoaderManager. This fragment's own callbacks put the deal cursor and
 * the comments cursor into the adapter. getCommentsCallbacks only sets the error and empty views
 * from the request's result code. While dealChanged is set, the next deal cursor restarts the
 * other two loaders with the current dealId. After each comments load, the target comment, if any,
 * is highlighted and scrolled to.
 */
package com.seldera.apps.android.app.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.apps.android.R;
import com.seldera.apps.android.content.SelderaContentProvider;
import com.seldera.apps.android.content.loader.GetDealCommentsLoader;
import com.seldera.apps.android.content.loader.base.BaseLoader;
import com.seldera.apps.android.tables.DealsTable;
import com.seldera.apps.android.widget.EmptyView;

/**
 * A deal's comments, oldest first, below its title: read from the server into
 * SelderaContentProvider (loader_get_deal_comments) and shown from there (loader_deal,
 * loader_comments_list). DealCommentsActivity points it at another deal or comment. Arguments:
 * "arg:deal_id" : long; "arg:comment_id" : long, the comment to scroll to and highlight (-1 none);
 * "arg:save_last_deal_date_seen" : boolean.
 */
public class DealCommentsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * This is -1 when the arguments hold no deal id.
     */
    public long dealId;
    public long targetCommentId;
    public boolean hasTargetComment;
    public boolean saveLastDealDateSeen;
    /** Set when the activity switched deals; the comments are read again for the new one. */
    public boolean dealChanged;
    /** The actions on a comment while they show, else null. */
    public CommentActionPopup actionPopup;
    public View errorView;
    public EmptyView emptyView;
    public DealCommentsAdapter adapter;
    private RecyclerView list;

    /**
     * These are separate callbacks because the request loader delivers an Object result, not a
     * Cursor.
     */
    private final LoaderManager.LoaderCallbacks<Object> getCommentsCallbacks = new LoaderManager.LoaderCallbacks<Object>() {
        @NonNull
        @Override
        public Loader<Object> onCreateLoader(int id, Bundle args) {
            return new GetDealCommentsLoader(requireContext(), args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Object> loader, Object data) {
            // The empty view shows the loading until the server answered, then that there are no
            // comments, if so; the error view that the server failed while nothing shows.
            final boolean failed = BaseLoader.resultCode(data) != 1;
            // The error shows only when the request failed and the list has no rows at all, not
            // even the title.
            errorView.setVisibility(failed && adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            // Setting the type here turns the empty view from the loading state to the no-comments
            // state.
            emptyView.setType(EmptyView.EMPTY);
            // A count of 1 or less means at most the title row. For example, a title with zero
            // comments gives 1, and the empty view shows.
            emptyView.setVisibility(!failed && adapter.getItemCount() <= 1 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Object> loader) {
        }
    };

    public static DealCommentsFragment newInstance(final Bundle args) {
        final DealCommentsFragment fragment = new DealCommentsFragment();
        // The caller's bundle is copied, so later puts into it do not reach the fragment.
        fragment.setArguments(new Bundle(args));
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = requireArguments();
        dealId = args.getLong("arg:deal_id", -1);
        targetCommentId = args.getLong("arg:comment_id", -1);
        // -1 means no comment is to be scrolled to or highlighted.
        hasTargetComment = targetCommentId != -1L;
        saveLastDealDateSeen = args.getBoolean("arg:save_last_deal_date_seen", false);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_deal_comments, container, false);
        list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // A new adapter is made for each view. Its cursors come only from the loader callbacks.
        adapter = new DealCommentsAdapter();
        list.setAdapter(adapter);
        errorView = view.findViewById(R.id.error);
        emptyView = view.findViewById(R.id.empty);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All three loaders get only the deal id, which onCreateLoader reads back.
        final Bundle args = new Bundle(1);
        args.putLong("arg:deal_id", dealId);
        final LoaderManager loaderManager = LoaderManager.getInstance(this);
        // initLoader keeps a loader that already exists under the id, with its last result,
        // instead of starting a new one. It takes restartLoader to point one at another deal.
        loaderManager.initLoader(R.id.loader_deal, args, this);
        loaderManager.initLoader(R.id.loader_comments_list, args, this);
        loaderManager.initLoader(R.id.loader_get_deal_comments, args, getCommentsCallbacks);
    }

    /** Empties the list before another deal's rows come. */
    public final void resetList() {
        // Only brings the list back to its first row. The rows themselves change when new cursors
        // reach the adapter.
        list.scrollToPosition(0);
    }

    /** Shows the target comment, highlighted, once the comments hold it. */
    public final void scrollToTargetComment(final boolean smooth) {
        // This is -1 while the comments cursor is null or does not hold the comment yet. Nothing
        // happens then, and the next comments load tries again.
        final int position = adapter.getPositionForComment(targetCommentId);
        if (position >= 0) {
            adapter.setHighlightedPosition(position);
            if (smooth) {
                list.smoothScrollToPosition(position);
            } else {
                list.scrollToPosition(position);
            }
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Both queries take the deal id as their single selection argument.
        final String[] deal = { String.valueOf(args.getLong("arg:deal_id")) };
        if (id == R.id.loader_deal) {
            // The projection has only the title, so the adapter's getString(0) reads it.
            return new CursorLoader(requireContext(), DealsTable.CONTENT_URI, new String[] { "title" }, "_id = ?", deal, null);
        }
        // Any other id gets the comments query. Its column order matches the adapter's indexes 0,
        // 1 and 2. Comments with the same added date are ordered by id, so their order stays
        // fixed.
        return new CursorLoader(requireContext(), SelderaContentProvider.commentMembersUri,
                new String[] { "comments._id", "members.username", "comments.text" }, "comments.deal_id = ?", deal,
                "comments.added_date, comments._id");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == R.id.loader_deal) {
            adapter.swapDealCursor(cursor);
            // The flag is cleared before the restarts, so a later deal cursor for the same deal
            // does not restart the loaders again.
            if (dealChanged) {
                // The new deal's comments: from the table, and from the server into it.
                dealChanged = false;
                final Bundle args = new Bundle(1);
                args.putLong("arg:deal_id", dealId);
                LoaderManager.getInstance(this).restartLoader(R.id.loader_comments_list, args, this);
                LoaderManager.getInstance(this).restartLoader(R.id.loader_get_deal_comments, args, getCommentsCallbacks);
            }
        } else {
            adapter.swapCommentsCursor(cursor);
            // The empty view hides as soon as the table holds comments, even before the server
            // answers. A null or empty cursor leaves it as it is.
            if (cursor != null && cursor.getCount() > 0) {
                emptyView.setVisibility(View.GONE);
            }
            if (hasTargetComment) {
                // This runs on every comments load, so the target is found once the comments
                // holding it arrive.
                scrollToTargetComment(true);
            }
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        if (loader.getId() == R.id.loader_deal) {
            // Dropping the deal cursor makes getItemCount zero, so no row reads a cursor that the
            // loader has let go.
            adapter.swapDealCursor(null);
        } else {
            adapter.swapCommentsCursor(null);
        }
    }
}

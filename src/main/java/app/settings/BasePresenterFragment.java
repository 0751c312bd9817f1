package app.settings;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnono.analytics.model.OcularContext;
import com.seldera.apps.android.R;
import com.seldera.apps.android.widget.EmptyView;

import app.common.ProfileIntents;
import app.database.ColumnCursorLoader;
import app.feed.adapters.FeedPresenter;
import app.list.holder.FollowingUserHolder;
import app.list.holder.UserHeaderHolder;
import app.startup.ContentUris;
import app.ui.threads.AnalyticsScreen;

/**
 * Base of the paged member lists: the local query (getLoaderQueryId, getProjection, getSelection)
 * listed by the presenter (createPresenter), under a pull to refresh, with an empty view while it
 * has no rows. The presenter's loader (onCreateLoaderPresenter) reads the first page
 * (getLoaderGetId, answered in onLoadFinishedState) and the next one (getLoaderPostAfterId,
 * onNextPageLoaded) from the server into that query; any other network loader (createLoader)
 * answers in onLoaderFinished. A row's button takes its member out of the list through the first
 * free of the other loader ids (an unmute, "arg:ignore" false); a tap on a row opens the member's
 * profile.
 */
public abstract class BasePresenterFragment<L extends app.base.Loader, A extends FeedPresenter> extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor> {

    public RecyclerView recyclerView;
    public A listAdapter;
    public EmptyView emptyView;
    public SwipeRefreshLayout swipeRefreshLayout;

    /** The last of the other loader ids used, so that each row's request has its own. */
    private int actionSlot = -1;

    public final LoaderManager.LoaderCallbacks<Object> loaderCallbacks = new LoaderManager.LoaderCallbacks<Object>() {
        @NonNull
        @Override
        public Loader<Object> onCreateLoader(int id, @Nullable Bundle args) {
            return id == getLoaderGetId() || id == getLoaderPostAfterId() ? onCreateLoaderPresenter(args) : createLoader(id, args);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onLoadFinished(@NonNull Loader<Object> loader, Object data) {
            Bundle result = (Bundle) data;
            int status = result.getInt("arg:status");
            if (loader.getId() == getLoaderGetId()) {
                onLoadFinishedState((L) loader, status, result);
            } else if (loader.getId() == getLoaderPostAfterId()) {
                onNextPageLoaded((L) loader, status, result);
            } else {
                onLoaderFinished(loader.getId(), (app.base.Loader) loader, status, result);
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Object> loader) {
            releaseLoader(loader.getId(), (app.base.Loader) loader);
        }
    };

    public abstract int getLoaderGetId();

    public abstract int getLoaderPostAfterId();

    public abstract int getLoaderQueryId();

    public abstract String[] getProjection();

    public abstract String getSelection();

    public abstract String[] getSelectionArgs(Bundle args);

    public abstract app.base.Loader onCreateLoaderPresenter(Bundle args);

    public abstract FeedPresenter createPresenter();

    /** The arguments of the next page's request (getLoaderPostAfterId). */
    public abstract Bundle getFirstPageArgs();

    /** The arguments of the first page's request (getLoaderGetId). */
    public abstract Bundle getSecondPageArgs();

    public abstract void onNextPageLoaded(L loader, int status, Bundle args);

    public abstract void onLoadFinishedState(L loader, int status, Bundle args);

    /** Starts the local query. */
    public abstract void loadMutedUsers();

    public abstract EmptyView.Type getEmptyViewType();

    /** The ids of the network loaders. */
    public abstract int[] getLoaderIds(int id);

    public abstract AnalyticsScreen getScreen();

    public void onScrolledBy(RecyclerView recyclerView, int dx, int dy) {
    }

    public app.base.Loader createLoader(int id, Bundle args) {
        throw new IllegalArgumentException("Unknown loader id = " + id);
    }

    public void onLoaderFinished(int id, app.base.Loader loader, int status, Bundle args) {
        throw new IllegalArgumentException("Unknown loader id = " + id);
    }

    public void releaseLoader(int id, app.base.Loader loader) {
    }

    /** The screen as the requests report it. */
    public OcularContext getTrackingScreen() {
        return getScreen().toOcularContext();
    }

    /** Whether the first page's answer came. */
    private boolean requestCompleted;

    /** The first page's answer is handled. */
    public void onRequestCompleted() {
        requestCompleted = true;
        swipeRefreshLayout.setRefreshing(false);
        if (listAdapter.getItemCount() == 0 && emptyView.getType() == EmptyView.LOADING) {
            emptyView.setType(getEmptyViewType());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        emptyView = view.findViewById(R.id.empty_view);
        emptyView.setType(EmptyView.LOADING);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(() ->
                LoaderManager.getInstance(this).restartLoader(getLoaderGetId(), getSecondPageArgs(), loaderCallbacks));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                onScrolledBy(view, dx, dy);
            }
        });
        @SuppressWarnings("unchecked")
        A adapter = (A) createPresenter();
        listAdapter = adapter;
        recyclerView.setAdapter(listAdapter);
        loadMutedUsers();
        LoaderManager loaderManager = LoaderManager.getInstance(this);
        // After recreation the loaders that outlived the old screen report to this one.
        for (int id : getLoaderIds(0)) {
            if (id != getLoaderGetId() && loaderManager.getLoader(id) != null) {
                loaderManager.initLoader(id, null, loaderCallbacks);
            }
        }
        loaderManager.initLoader(getLoaderGetId(), getSecondPageArgs(), loaderCallbacks);
    }

    /** A row's button: its member leaves the list (unmuted). */
    public void bindDetail(FollowingUserHolder holder) {
        int[] ids = getLoaderIds(0);
        do {
            actionSlot = (actionSlot + 1) % ids.length;
        } while (ids[actionSlot] == getLoaderGetId() || ids[actionSlot] == getLoaderPostAfterId());
        Bundle args = new Bundle(2);
        args.putLong("arg:user_id", holder.userId);
        args.putBoolean("arg:ignore", false);
        LoaderManager.getInstance(this).restartLoader(ids[actionSlot], args, loaderCallbacks);
    }

    /** A row's tap opens its member's profile. */
    public void bindHolder(UserHeaderHolder holder) {
        startActivity(ProfileIntents.createIntent(requireContext(), holder.userId, null, null, false));
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        return new ColumnCursorLoader(requireContext(), ContentUris.USER_LISTS_USERS, getProjection(), getSelection(),
                getSelectionArgs(args), "user_lists_order");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        listAdapter.setCursor(data);
        boolean empty = data == null || data.getCount() == 0;
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        // Once the server answered, no rows means that none are left (the last one taken out).
        if (empty && requestCompleted) {
            emptyView.setType(getEmptyViewType());
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        listAdapter.setCursor(null);
    }
}

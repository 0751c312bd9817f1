package app.content.editor;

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

import com.seldera.apps.android.R;
import com.seldera.apps.android.widget.EmptyView;

import app.dispatch2.Dispatcher;

/**
 * Base of the list screens that show a local query in a recycler view, under a pull to refresh,
 * with an empty view in its place while there is nothing to show. The network loaders
 * (app.base.Loader) run through loaderCallbacks: createLoader makes them and onLoaderFinished gets
 * their "arg:status" with their result bundle. The layout holds recycler_view, empty_view and
 * swipe_refresh_layout.
 */
public abstract class BaseRecyclerFragment<RV extends RecyclerView, A extends RecyclerView.Adapter<?>> extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor> {

    public RV recyclerView;
    public A listAdapter;
    public EmptyView emptyView;
    public SwipeRefreshLayout swipeRefreshLayout;

    /** The callbacks of the network loaders. */
    public final LoaderManager.LoaderCallbacks<Object> loaderCallbacks = new LoaderManager.LoaderCallbacks<Object>() {
        @NonNull
        @Override
        public Loader<Object> onCreateLoader(int id, @Nullable Bundle args) {
            return createLoader(id, args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Object> loader, Object data) {
            Bundle result = (Bundle) data;
            onLoaderFinished(loader.getId(), (app.base.Loader) loader, result.getInt("arg:status"), result);
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Object> loader) {
            onLoaderStopped(loader.getId(), (app.base.Loader) loader);
        }
    };

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RV) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        emptyView = view.findViewById(R.id.empty_view);
        emptyView.setType(EmptyView.LOADING);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(() -> onRefreshRequested(recyclerView));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                LinearLayoutManager layout = (LinearLayoutManager) view.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layout.findFirstVisibleItemPosition() >= 0) {
                    onPageChanged2(view, layout.findFirstVisibleItemPosition(), layout.findLastVisibleItemPosition());
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After recreation the network loaders that outlived the old instance report to this one.
        if (savedInstanceState != null) {
            LoaderManager loaderManager = LoaderManager.getInstance(this);
            for (int id : getLoaderIds(0)) {
                if (loaderManager.getLoader(id) != null) {
                    loaderManager.initLoader(id, null, loaderCallbacks);
                }
            }
        }
    }

    public void setAdapter(A adapter) {
        listAdapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    /** The rows changed: the list shows them, or the empty view when there are none. */
    public void onContentChanged() {
        if (listAdapter != null && listAdapter.getItemCount() > 0) {
            showContent();
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            onRefreshEmptyState();
        }
    }

    public void showContent() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public boolean isEmptyViewShown() {
        return emptyView.getVisibility() == View.VISIBLE;
    }

    /** Called when the empty view shows in place of the rows. */
    public void onRefreshEmptyState() {
    }

    /** The empty view's type when the list is empty, and when loading it failed. */
    public abstract int getEmptyViewTypeOnEmpty();

    public abstract int getErrorEmptyType();

    /** The first load: the empty view says it is loading until the rows or the answer come. */
    public void loadInitialData() {
        if (!isEmptyViewShown()) {
            return;
        }
        emptyView.setType(EmptyView.LOADING);
    }

    public void stopRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    public boolean isVisibleToUser() {
        return isResumed();
    }

    public Dispatcher getUserState() {
        return null;
    }

    /** The ids of the network loaders to reattach after recreation. */
    public int[] getLoaderIds(int stateId) {
        return new int[0];
    }

    public void onRefreshRequested(RV view) {
        stopRefreshing();
    }

    /** The rows first to last are on screen. */
    public void onPageChanged2(RecyclerView view, int first, int last) {
    }

    public app.base.Loader createLoader(int stateId, Bundle args) {
        throw new IllegalArgumentException("Unknown loader id = " + stateId);
    }

    public void onLoaderFinished(int stateId, app.base.Loader loader, int code, Bundle args) {
        throw new IllegalArgumentException("Unknown loader id = " + stateId);
    }

    public void onLoaderStopped(int stateId, app.base.Loader loader) {
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        throw new IllegalArgumentException("Unknown loader id: " + id);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        throw new IllegalArgumentException("Unknown loader id: " + loader.getId());
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        throw new IllegalArgumentException("Unknown loader id: " + loader.getId());
    }
}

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
import app.empty.EmptyViewHost;
import app.ui.threads.AnalyticsScreen;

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
        if (this instanceof EmptyViewHost) {
            emptyView.setOnTypeChangeListener(type -> ((EmptyViewHost) this).onEmptyTypeChanged(type));
        }
        viewReady = true;
        onListReady(recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(() -> onRefreshRequested(recyclerView));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                onListScrolled(view, dy, dx);
            }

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

    /** Whether the view is made (onViewCreated) and not destroyed yet. */
    private boolean viewReady;

    /** Whether the screen waits for its rows. */
    private boolean loading = true;

    @Override
    public void onDestroyView() {
        viewReady = false;
        super.onDestroyView();
    }

    public boolean isViewReady() {
        return viewReady;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public A getAdapter() {
        return listAdapter;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    /** The adapter is set on the list. */
    public void onAdapterAttached(A adapter) {
    }

    /** The adapter has its rows: the list or the empty view shows. */
    public void onAdapterReady() {
        loading = false;
        onContentChanged();
    }

    /** The last page of the rows has come. */
    public void onLastPageLoaded() {
    }

    /** The empty view shows in place of the rows. */
    public void onEmptyShown() {
    }

    /** The list shows the adapter's rows, or the empty view while it has none. */
    public void setAdapter(A adapter) {
        listAdapter = adapter;
        recyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (viewReady) {
                    onContentChanged();
                }
            }
        });
    }

    /** The rows changed: the list shows them, or the empty view when there are none. */
    public void onContentChanged() {
        if (listAdapter != null && listAdapter.getItemCount() > 0) {
            showContent();
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            onRefreshEmptyState();
            onEmptyShown();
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
    public int getEmptyViewTypeOnEmpty() {
        return EmptyView.EMPTY;
    }

    public int getErrorEmptyType() {
        return EmptyView.ERROR;
    }

    /** The empty view's type when there is nothing to list, as the conversation screens name it. */
    public int getEmptyType() {
        return getEmptyViewTypeOnEmpty();
    }

    /** The screen as the analytics know it; none unless the screen says. */
    public AnalyticsScreen getScreen() {
        return null;
    }

    /** The screen as the requests report it; none unless the screen says. */
    public com.pelnono.analytics.model.OcularContext requireScreen() {
        AnalyticsScreen screen = getScreen();
        return screen == null ? null : screen.toOcularContext();
    }

    /** Whether one of the screen's loaders is at work. */
    public boolean isRequestPending() {
        return LoaderManager.getInstance(this).hasRunningLoaders();
    }

    /** The list is made (onViewCreated). */
    public void onListReady(RecyclerView list) {
    }

    /** The list scrolled by the deltas. */
    public void onListScrolled(RecyclerView list, int verticalDelta, int horizontalDelta) {
    }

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
        onLoaderResult(stateId, loader, code, args);
    }

    /** A network loader's result: its status ("arg:status") and result bundle. */
    public void onLoaderResult(int stateId, app.base.Loader loader, int code, Bundle args) {
        restartLoader(stateId, loader, code, args);
    }

    /** The same result, under the name that the recipient screen gives it. */
    public void restartLoader(int stateId, app.base.Loader loader, int code, Bundle args) {
        throw new IllegalArgumentException("Unknown loader id = " + stateId);
    }

    /** A network loader is attached again after recreation. */
    public void attachLoader(int stateId, app.base.Loader loader) {
    }

    public void onLoaderStopped(int stateId, app.base.Loader loader) {
        onLoaderCancelled(stateId, loader);
    }

    public void onLoaderCancelled(int stateId, app.base.Loader loader) {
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

package app.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.apps.android.R;
import com.seldera.apps.android.widget.EmptyView;

import app.dispatch2.Dispatcher;
import app.feed.adapters.FeedPresenter;

/**
 * Base of the paged member lists whose pages go into the cache under a key of the shown item
 * (getCacheKeys): the first page (getLoaderId, getFirstPageArgs, answered in handleLoadComplete),
 * then, at the end of the list while the server has more, the next one (getLoadMoreLoaderId,
 * getNextPageArgs, handleLoadError). startLoading starts the local query; restoreState reads the
 * fragment's arguments in onCreate. The screen's lifecycle reaches its subclasses under the names
 * that they override (o0 onAttach, p0 onCreate, m0 onActivityCreated, z0 onSaveInstanceState).
 */
public abstract class LoaderListFragment<T extends app.base.Loader, A extends FeedPresenter>
        extends BasePresenterFragment<T, A> {

    public A recyclerAdapter;

    /** Whether the server said that a next page follows the last one read. */
    private boolean hasMore;

    public abstract String[] getCacheKeys(Bundle args);

    public abstract int getQueryLoaderId();

    public abstract Bundle getNextPageArgs();

    public abstract int[] getPageLoaderIds(int state);

    public abstract int getLoaderId();

    public abstract int getLoadMoreLoaderId();

    public abstract T createPageLoader(Bundle args);

    public abstract void handleLoadError(T loader, int errorType, Bundle details);

    public abstract void handleLoadComplete(T loader, int errorType, Bundle details);

    public abstract void startLoading();

    public abstract void restoreState(Bundle savedState);

    /** The injector of the screen's parts. */
    public abstract Dispatcher d();

    public abstract EmptyView.Type getEmptyStateType();

    public abstract EmptyView.Type getEmptyType();

    public abstract void onListScrolled(RecyclerView recyclerView, int verticalDelta, int horizontalDelta);

    public abstract Dispatcher getUserRepository();

    public Dispatcher getSource() {
        return getUserRepository();
    }

    @Override
    public final int getLoaderQueryId() {
        return getQueryLoaderId();
    }

    @Override
    public final int getLoaderGetId() {
        return getLoaderId();
    }

    @Override
    public final int getLoaderPostAfterId() {
        return getLoadMoreLoaderId();
    }

    @Override
    public final String getSelection() {
        return "user_lists_list_id = ?";
    }

    @Override
    public final String[] getSelectionArgs(Bundle args) {
        return getCacheKeys(args);
    }

    @Override
    public final app.base.Loader onCreateLoaderPresenter(Bundle args) {
        return createPageLoader(args);
    }

    @Override
    public final Bundle getSecondPageArgs() {
        return getFirstPageArgs();
    }

    @Override
    public final void onLoadFinishedState(T loader, int status, Bundle args) {
        hasMore = args.getBoolean("arg:has_more");
        handleLoadComplete(loader, status, args);
    }

    @Override
    public final void onNextPageLoaded(T loader, int status, Bundle args) {
        hasMore = args.getBoolean("arg:has_more");
        handleLoadError(loader, status, args);
    }

    @Override
    public final void loadMutedUsers() {
        startLoading();
    }

    @Override
    public final EmptyView.Type getEmptyViewType() {
        return getEmptyType();
    }

    @Override
    public final int[] getLoaderIds(int id) {
        return getPageLoaderIds(id);
    }

    /** The next page is read once the list is scrolled to its end. */
    @Override
    public final void onScrolledBy(RecyclerView recyclerView, int dx, int dy) {
        onListScrolled(recyclerView, dy, dx);
        if (hasMore && dy > 0 && !recyclerView.canScrollVertically(1)) {
            hasMore = false;
            recyclerAdapter.setFooterState(0);
            LoaderManager.getInstance(this).restartLoader(getLoadMoreLoaderId(), getNextPageArgs(), loaderCallbacks);
        }
    }

    /** The first page's answer came and was shown. */
    public void onLoadSucceeded() {
    }

    public void finishLoading() {
        onRequestCompleted();
    }

    public final Activity W() {
        return requireActivity();
    }

    public final boolean R() {
        return isVisible();
    }

    public final void N0(Bundle args) {
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_swipe_refresh_layout_with_landscape_margins, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerAdapter = listAdapter;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        o0(context);
    }

    public void o0(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        restoreState(requireArguments());
        p0(savedInstanceState);
    }

    public void p0(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        m0(savedInstanceState);
    }

    @SuppressWarnings("deprecation")
    public void m0(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        z0(outState);
    }

    public void z0(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}

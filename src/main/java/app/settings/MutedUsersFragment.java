/*
 * Lists muted users as a paged, cursor-backed list and handles ignore requests sent through ten
 * interchangeable loader slots. The fragment supplies its base class with loader ids, first and
 * second page arguments, and a projection, selection and selection args for the cached user rows.
 * It also turns page and load results into footer and empty-view states. Ignore requests are built
 * here as IgnoreUserLoader instances. Their results appear in a popover anchored in a container
 * found after the view is created, so both popover fields must be set before any request finishes.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.apps.android.R;
import com.seldera.apps.android.widget.EmptyView;

import app.account.AccountDeletedState;
import app.cache.CacheKeys;
import app.context.ContextAware;
import app.dispatch2.Dispatcher;
import app.feed.adapters.ActivityCursorAdapter;
import app.feed.adapters.FeedPresenter;
import app.util.BundleExtras;
import app.loader.IgnoreUserLoader;
import app.loader.MutedUsersLoader;
import app.base.Loader;
import app.paging.PagingSource;
import app.widget.PopoverView;
import app.analytics.AnalyticsScreens;
import app.session.IgnoreApi;
import app.session.IgnoreStore;
import app.session.SessionManager;
import app.startup.ErrorHandler;
import app.ui.threads.AnalyticsScreen;
import app.ui.threads.ScreenHost;
import app.ui.threads.ThreadsDataState;

public class MutedUsersFragment extends BasePresenterFragment<MutedUsersLoader, ActivityCursorAdapter> implements ScreenHost, ContextAware {
    public Dispatcher mutedUsersAdapter;
    public PagingSource pagingSource;
    /**
     * Rebuilt in onCreateView each time a view is made, and reused for every success popover while
     * that view lives.
     */
    public PopoverView popoverView;
    public SessionManager sessionManager;
    public IgnoreApi userApi;
    public IgnoreStore userStore;
    /**
     * Anchor for success popovers; null until onViewCreated finds it in the inflated layout.
     */
    public ViewGroup mutedUsersContainer;

    @Override
    public final Dispatcher getSource() {
        return this.mutedUsersAdapter;
    }

    @Override
    public final AnalyticsScreen getScreen() {
        return AnalyticsScreens.of("screen_name", "settings_muted_users");
    }

    @Override
    public final int[] getLoaderIds(int id) {
        // The id argument is ignored, and the same twelve ids come back on every call: the two
        // paging loaders plus the ten ignore-request slots.
        return new int[]{R.id.loader_get_muted_users, R.id.loader_get_muted_users_after, R.id.loader_post_user_ignore_0, R.id.loader_post_user_ignore_1, R.id.loader_post_user_ignore_2, R.id.loader_post_user_ignore_3, R.id.loader_post_user_ignore_4, R.id.loader_post_user_ignore_5, R.id.loader_post_user_ignore_6, R.id.loader_post_user_ignore_7, R.id.loader_post_user_ignore_8, R.id.loader_post_user_ignore_9};
    }

    @Override
    public final EmptyView.Type getEmptyViewType() {
        return EmptyView.Type.EMPTY_MUTED_USERS;
    }

    @Override
    public final void onScrolledBy(RecyclerView recyclerView, int i, int i2) {
    }

    @Override
    public final void onLoaderFinished(int id, Loader loader, int longId, Bundle args) {
        // Only the ten ignore-request ids are handled here; every other id, including both paging
        // loaders, falls through to the base class.
        switch (id) {
            case R.id.loader_post_user_ignore_0:
            case R.id.loader_post_user_ignore_1:
            case R.id.loader_post_user_ignore_2:
            case R.id.loader_post_user_ignore_3:
            case R.id.loader_post_user_ignore_4:
            case R.id.loader_post_user_ignore_5:
            case R.id.loader_post_user_ignore_6:
            case R.id.loader_post_user_ignore_7:
            case R.id.loader_post_user_ignore_8:
            case R.id.loader_post_user_ignore_9:
                IgnoreUserLoader ignoreUserLoader = (IgnoreUserLoader) loader;
                switch (longId) {
                    // Result code 1 shows a popover with the success colour over the muted-users
                    // container.
                    case 1:
                        this.popoverView.show(this.mutedUsersContainer, R.drawable.ic_mascot_nerd_48dp, R.string.popover_user_unmuted_title, R.string.popover_user_unmuted_message, ContextCompat.getColor(requireActivity(), R.color.popover_success));
                        break;
                    // These two codes end the request with no popover and no error handling.
                    case 61517:
                    case 61536:
                        break;
                    default:
                        // Any other code, such as 0 or a negative value, goes to the shared error
                        // handler along with the loader's args and this screen's tracking name.
                        ErrorHandler.handle(requireActivity(), longId, args, getTrackingScreen());
                        break;
                }
                break;
            default:
                super.onLoaderFinished(id, loader, longId, args);
                break;
        }
    }

    @Override
    public final void releaseLoader(int id, Loader loader) {
        // Ignore-request loaders are never released through the base class; only the paging and
        // query loaders take that path.
        if (id != R.id.loader_post_user_ignore_0 && id != R.id.loader_post_user_ignore_1 && id != R.id.loader_post_user_ignore_2 && id != R.id.loader_post_user_ignore_3 && id != R.id.loader_post_user_ignore_4 && id != R.id.loader_post_user_ignore_5 && id != R.id.loader_post_user_ignore_6 && id != R.id.loader_post_user_ignore_7 && id != R.id.loader_post_user_ignore_8 && id != R.id.loader_post_user_ignore_9) {
            super.releaseLoader(id, loader);
        }
    }

    @Override
    public final Loader createLoader(int id, Bundle args) {
        if (id != R.id.loader_post_user_ignore_0 && id != R.id.loader_post_user_ignore_1 && id != R.id.loader_post_user_ignore_2 && id != R.id.loader_post_user_ignore_3 && id != R.id.loader_post_user_ignore_4 && id != R.id.loader_post_user_ignore_5 && id != R.id.loader_post_user_ignore_6 && id != R.id.loader_post_user_ignore_7 && id != R.id.loader_post_user_ignore_8 && id != R.id.loader_post_user_ignore_9) {
            return super.createLoader(id, args);
        }
        // Every ignore slot gets its own IgnoreUserLoader built from the request args and the
        // stored API and store, so separate requests can run under distinct ids.
        return new IgnoreUserLoader(getContext(), args, this.userApi, this.userStore);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!(sessionManager.getState() instanceof AccountDeletedState)) {
            requireActivity().finish();
        }
    }

    @Override
    public final void onAttach(Context context) {
        // Runs before super.onAttach, so whatever it sets is already in place when the base
        // fragment's attach handling runs.
        BundleExtras.inject(this);
        super.onAttach(context);
    }

    @Override
    public final Loader onCreateLoaderPresenter(Bundle args) {
        return new MutedUsersLoader(getContext(), args, this.pagingSource);
    }

    @Override
    public final FeedPresenter createPresenter() {
        ActivityCursorAdapter adapter = new ActivityCursorAdapter(getContext(), this);
        final ThreadsDataState dataState = adapter.state;
        // If the new adapter's data state starts enabled, it is switched off and the adapter is
        // refreshed to match. A state that is already disabled is left alone with no refresh.
        if (dataState.enabled) {
            dataState.enabled = false;
            adapter.refresh();
        }
        return adapter;
    }

    @Override
    public final Bundle getFirstPageArgs() {
        Bundle bundle = new Bundle(1);
        bundle.putInt("arg:page", 2);
        return bundle;
    }

    @Override
    public final Bundle getSecondPageArgs() {
        Bundle bundle = new Bundle(1);
        bundle.putInt("arg:page", 1);
        return bundle;
    }

    @Override
    public final void onNextPageLoaded(MutedUsersLoader loader, int next, Bundle args) {
        // Uses the same footer states as onLoadFinishedState: next values 1 and 2 give footer
        // state 2, and anything else, such as 0, gives footer state 1.
        switch (next) {
            case 1:
            case 2:
                this.listAdapter.setFooterState(2);
                break;
            default:
                this.listAdapter.setFooterState(1);
                break;
        }
    }

    @Override
    public final void onLoadFinishedState(MutedUsersLoader muteduserloader, int state, Bundle bundle) {
        // State 1 changes only the footer and state 2 only the empty view. Any other state sets
        // the empty view to the network/server error type and the footer to 1. onRequestCompleted
        // runs afterwards in every case.
        switch (state) {
            case 1:
                this.listAdapter.setFooterState(2);
                break;
            case 2:
                this.emptyView.setType(EmptyView.Type.EMPTY_MUTED_USERS);
                break;
            default:
                this.emptyView.setType(EmptyView.Type.NETWORK_OR_SERVER_UNKNOWN_ERROR);
                this.listAdapter.setFooterState(1);
                break;
        }
        onRequestCompleted();
    }

    @Override
    public final void loadMutedUsers() {
        // initLoader reuses an existing loader with this id instead of restarting it, so repeated
        // calls do not rerun the query, while the footer is reset to state 0 each time.
        LoaderManager.getInstance(this).initLoader(R.id.loader_query_muted_users, null, this);
        this.listAdapter.setFooterState(0);
    }

    @Override
    public final int getLoaderGetId() {
        return R.id.loader_get_muted_users;
    }

    @Override
    public final int getLoaderPostAfterId() {
        return R.id.loader_get_muted_users_after;
    }

    @Override
    public final int getLoaderQueryId() {
        return R.id.loader_query_muted_users;
    }

    @Override
    public final String[] getProjection() {
        return new String[]{"users_id", "users_username", "users_has_profile_user_type_banner", "users_joined", "users_icon_list_url", "users_followable", "users_followed", "users_ignored", "users_flags", "users_user_type_icon_url", "badges_uri_large_small"};
    }

    @Override
    public final String getSelection() {
        // The two placeholders are filled in order by getSelectionArgs: a list cache key first,
        // then the ignored flag.
        return "user_lists_list_id = ? AND users_ignored = ?";
    }

    @Override
    public final String[] getSelectionArgs(Bundle args) {
        String[] arr = new String[2];
        // Built from list id 4; it has to equal the key stored on the cached rows, or the equality
        // test in the selection matches nothing.
        String id = CacheKeys.forListId(4L);
        int i = 0;
        arr[i] = id;
        String string2 = "1";
        arr[1] = string2;
        return arr;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up after super.onViewCreated; popovers in onLoaderFinished use this container, so
        // fragment_muted_users must contain this id.
        this.mutedUsersContainer = (ViewGroup) view.findViewById(R.id.muted_users_container);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PopoverView popoverView;
        // A fresh popover is built every time the view is recreated, with top slide-in and
        // slide-out animations loaded from the current activity.
        popoverView = new PopoverView(getLayoutInflater(), AnimationUtils.loadAnimation(requireActivity(), R.anim.popover_slide_in_top), AnimationUtils.loadAnimation(requireActivity(), R.anim.popover_slide_out_top), 0);
        this.popoverView = popoverView;
        return inflater.inflate(R.layout.fragment_muted_users, container, false);
    }

}

/*
 * Shows one user's statistics in a RecyclerView fed by a cursor over the local user-statistics
 * table, filtered by user id. The cursor query starts in onActivityCreated, and its first result
 * calls loadInitialData, which starts the user loader. When that loader succeeds, content is shown
 * and a tracking pixel taken from the result is sent. The user id, screen name, first-request flag
 * and pixel URL are kept in saved state, so later cursor loads after a restore do not restart the
 * user load, and onResume can send the pixel again.
 */
package app.settings;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.apps.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.pelnono.apps.android.presentation.UserProfileActivity;
import com.seldera.apps.android.widget.EmptyView;

import app.analytics.AnalyticsTracker;
import viewmodel.BadgeViewModel;
import app.content.editor.BaseRecyclerFragment;
import app.database.ColumnCursorLoader;
import app.context.ContextAware;
import app.logging.type.LogCategory;
import app.dispatch2.Dispatcher;
import javax.inject.Inject;
import app.feed.adapters.UserStatisticsAdapter;
import dagger.android.support.AndroidSupportInjection;
import app.loader.InboxStatusLoader;
import app.logging.Logger;
import app.provider.UserTable;
import app.session.ConversationsApi;
import app.session.ConversationsRepository;
import app.startup.ErrorHandler;
import app.thread.BadgeObserver;
import tracking.TrackingPixelRequest;
import app.ui.threads.AnalyticsScreen;

public class UserStatisticsBadgesFragment extends BaseRecyclerFragment<RecyclerView, UserStatisticsAdapter> implements ContextAware {
    @Inject public Dispatcher adapterFactory;
    @Inject public ViewModelProvider.Factory viewModelFactory;
    public AppBarLayout appBarLayout = null;
    @Inject public ConversationsApi conversationRepository;
    @Inject public ConversationsRepository conversationRepositoryImpl;
    /**
     * True until the first statistics cursor arrives; onLoadFinished then clears it and starts the
     * user loader, so that start happens at most once per saved state.
     */
    public boolean firstRequestDone = true;
    public String screenName = "no_value";
    /**
     * -1 until onActivityCreated reads it from the arguments or the saved state.
     */
    public long userId = -1L;
    @Inject public AnalyticsTracker trackingPixelSender;
    /**
     * Taken from a successful user load and kept across recreation; onResume sends the pixel
     * whenever it is non-empty.
     */
    public String trackingPixelUrl;

    @Override
    public final void loadInitialData() {
        super.loadInitialData();
        Bundle bundle2 = new Bundle(1);
        bundle2.putLong("arg:user_id", this.userId);
        // Uses the same user id as the statistics query and reports through the base class's
        // loaderCallbacks rather than this fragment.
        LoaderManager.getInstance(this).initLoader(R.id.loader_get_user, bundle2, this.loaderCallbacks);
    }

    @Override
    public final int[] getLoaderIds(int id) {
        // The id argument is ignored; the user loader is the only id this class lists.
        return new int[]{R.id.loader_get_user};
    }

    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        Loader<Cursor> loader2 = loader;
        // Only the statistics query is handled here; every other cursor loader goes to the base
        // class.
        if (loader2.getId() != R.id.loader_query_user_statistics) {
            super.onLoadFinished(loader2, cursor);
            return;
        }
        ColumnCursorLoader cursorLoader = (ColumnCursorLoader) loader2;
        // When the activity is already finishing, the cursor is dropped and logged, and
        // firstRequestDone stays unchanged, so no user load starts.
        if (requireActivity().isFinishing()) {
            Logger.log(LogCategory.LEGACY_JAVA, "UserStatisticsBadgesFgt", "onQueryUserStatisticsLoadFinished() RoomCursorLoader " + cursorLoader + " finished while the Activity is finishing");
            this.listAdapter.swapCursor(null);
            return;
        }
        this.listAdapter.swapCursor(cursor);
        onContentChanged();
        // The first cursor, even an empty one, starts the user load instead of showing the empty
        // view. Only later empty results, such as a null cursor or a count of 0, switch the empty
        // view to the statistics empty type.
        if (this.firstRequestDone) {
            this.firstRequestDone = false;
            loadInitialData();
        } else if (cursor == null || cursor.getCount() == 0) {
            EmptyView view = this.emptyView;
            int value = getEmptyViewTypeOnEmpty();
            view.setType(value);
        }
    }

    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
        Loader<Cursor> loader2 = loader;
        if (loader2.getId() != R.id.loader_query_user_statistics) {
            super.onLoaderReset(loader2);
            return;
        }
        this.listAdapter.swapCursor(null);
    }

    @Override
    public final void onLoaderFinished(int id, app.base.Loader loader, int i, Bundle args) {
        Bundle args2 = args;
        if (id != R.id.loader_get_user) {
            super.onLoaderFinished(id, loader, i, args2);
            return;
        }
        InboxStatusLoader loader2 = (InboxStatusLoader) loader;
        int value = i;
        if (value != 1) {
            // For these two codes the host is cast to UserProfileActivity first, so any other host
            // activity throws ClassCastException before the error handler runs.
            if (value == 61520 || value == 61534) {
                // Requires the hosting activity to be a UserProfileActivity
                UserProfileActivity userProfileActivity = (UserProfileActivity) requireActivity();
                userProfileActivity.getClass();
            }
            // Every code other than 1, including the two above, goes to the error handler with no
            // screen name.
            ErrorHandler.handleError(this, value, args2, null);
        } else {
            showContent();
            // Read with a null default, so an absent or empty URL sends no pixel, either here or
            // in onResume.
            this.trackingPixelUrl = args2.getString("arg:tracking_pixel_url", null);
            if (!TextUtils.isEmpty(this.trackingPixelUrl)) {
                this.trackingPixelSender.track(new TrackingPixelRequest(this.trackingPixelUrl, this.screenName));
            }
        }
        // Runs after both success and error.
        stopRefreshing();
    }

    @Override
    public final int getEmptyViewTypeOnEmpty() {
        return EmptyView.EMPTY_USER_STATISTICS_BADGES;
    }

    @Override
    public final void onLoaderCancelled(int id, app.base.Loader loader) {
        if (id != R.id.loader_get_user) {
            super.onLoaderCancelled(id, loader);
        } else {
            // A cancelled user load only calls stopRefreshing; the content and the empty view are
            // left as they are.
            stopRefreshing();
        }
    }

    @Override
    public final app.base.Loader createLoader(int id, Bundle args) {
        if (id != R.id.loader_get_user) {
            return super.createLoader(id, args);
        }
        return new InboxStatusLoader(getContext(), this.conversationRepository, this.conversationRepositoryImpl, args);
    }

    @Override
    public final Dispatcher getSource() {
        return this.adapterFactory;
    }

    @Override
    public final AnalyticsScreen getScreen() {
        AnalyticsScreen screen = new AnalyticsScreen();
        screen.put(this.screenName, "screen_name");
        screen.put(this.userId, "user_id");
        return screen;
    }

    @Override
    public final void onListReady(RecyclerView recyclerView) {
    }

    @Override
    public final void onListScrolled(RecyclerView recyclerView, int i, int i2) {
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.user_statistics_badges_background));
        // Looked up in the activity rather than this view, so it is null when the host has no such
        // id; scrollToTop checks for that.
        this.appBarLayout = requireActivity().findViewById(R.id.appbar_layout);
    }

    /**
     * Jumps the list to its first item and, when an app bar was found, expands it with animation.
     */
    public final void scrollToTop() {
        recyclerView.scrollToPosition(0);
        if (this.appBarLayout != null) {
            this.appBarLayout.setExpanded(true, true);
        }
    }

    @Override
    public final void onAttach(Context context) {
        // Dagger injection runs before super.onAttach, so the @Inject fields are set before
        // anything else in the attach path uses them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // On first creation the arguments supply userId and screenName; after that the saved state
        // does. Both are set before super.onActivityCreated, so base-class work there already sees
        // them.
        if (savedInstanceState == null) {
            this.userId = getArguments().getLong("arg:user_id", -1L);
            this.screenName = getArguments().getString("arg:screen_name", "no_value");
        } else {
            this.userId = savedInstanceState.getLong("state:user_id", -1L);
            this.screenName = savedInstanceState.getString("state:screen_name", "no_value");
        }
        super.onActivityCreated(savedInstanceState);
        // A new adapter is created on every call, including after recreation, and the statistics
        // cursor fills it.
        setAdapter(this.listAdapter = new UserStatisticsAdapter());
        LoaderManager loaderManager = LoaderManager.getInstance(this);
        // A new loader needs the user id in its args. An existing one survives recreation and
        // initLoader reuses it without calling onCreateLoader, so null args are enough.
        if (loaderManager.getLoader(R.id.loader_query_user_statistics) == null) {
            Bundle bundle = new Bundle(1);
            bundle.putLong("arg:user_id", this.userId);
            loaderManager.initLoader(R.id.loader_query_user_statistics, bundle, this);
        } else {
            loaderManager.initLoader(R.id.loader_query_user_statistics, null, this);
        }
        // Observed with the view lifecycle owner, so the observer is tied to this fragment's view
        // rather than to the fragment itself.
        new ViewModelProvider(requireActivity(), this.viewModelFactory).get(BadgeViewModel.class).getNavigationEvent().observe(getViewLifecycleOwner(), new BadgeObserver(this, 4));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A missing flag defaults to true, which matches the field's initial value.
            this.firstRequestDone = savedInstanceState.getBoolean("state:first_request_done", true);
            this.trackingPixelUrl = savedInstanceState.getString("state:tracking_pixel_url");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("state:user_id", this.userId);
        outState.putString("state:screen_name", this.screenName);
        outState.putBoolean("state:first_request_done", this.firstRequestDone);
        outState.putString("state:tracking_pixel_url", this.trackingPixelUrl);
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Bundle args2 = args;
        if (id != R.id.loader_query_user_statistics) {
            return super.onCreateLoader(id, args2);
        }
        // Uses the args given in onActivityCreated; user 42, for example, gives the selection args
        // {"42"}.
        long j = args2.getLong("arg:user_id", -1L);
        Context context = getContext();
        Uri content_URI = UserTable.USER_STATISTICS_URI;
        // Reads nine statistics columns for the single row whose id matches, with no sort order.
        String[] strArr = new String[]{"user_statistics_deal_count", "user_statistics_discussion_count", "user_statistics_comment_count", "user_statistics_discussion_comment_count", "user_statistics_hottest_deal_temp", "user_statistics_average_deal_temp", "user_statistics_percentage_of_hot_deals", "user_statistics_like_count", "user_statistics_follower_count"};
        String str = "user_statistics_id = ?";
        String str2 = str;
        String[] strArr2 = new String[1];
        strArr2[0] = String.valueOf(j);
        Loader<Cursor> roomCursorLoader = new ColumnCursorLoader(context, content_URI, strArr, str2, strArr2, null);
        return roomCursorLoader;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_swipe_refresh_layout_with_landscape_margins, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Sent on every resume once a URL is known, including one restored in onCreate, in
        // addition to the send made when the user load succeeds.
        if (!TextUtils.isEmpty(this.trackingPixelUrl)) {
            this.trackingPixelSender.track(new TrackingPixelRequest(this.trackingPixelUrl, this.screenName));
        }
    }

}

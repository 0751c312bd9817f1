/*
 * Shows a user's badges in a refreshable list fed by a local content query, and fetches fresh
 * badges through an app loader. onActivityCreated takes the user id and screen name from the
 * arguments or saved state, builds the adapter and starts the local query. The first delivered
 * cursor calls loadInitialData, which starts the badge fetch, and its result arrives in
 * onLoaderFinished. A successful fetch may supply a tracking pixel URL, which is sent at once,
 * again on each later resume, and kept across recreation. Navigation events from an
 * activity-scoped BadgeViewModel are observed for the view's lifetime.
 */
package app.settings;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;

import com.seldera.apps.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.pelnono.apps.android.presentation.UserProfileActivity;

import javax.inject.Inject;

import app.content.editor.BaseRecyclerFragment;
import app.context.ContextAware;
import app.database.ColumnCursorLoader;
import app.dispatch2.Dispatcher;
import app.feed.adapters.UserBadgesAdapterModel;
import app.loader.UserBadgesLoader;
import app.logging.Logger;
import app.logging.type.LogCategory;
import app.thread.BadgeObserver;
import app.session.BadgeRepository;
import app.startup.ContentUris;
import app.startup.ErrorHandler;
import app.analytics.AnalyticsTracker;
import dagger.android.support.AndroidSupportInjection;
import tracking.TrackingPixelRequest;
import viewmodel.BadgeViewModel;
import app.ui.threads.AnalyticsScreen;

public class UserBadgesFragment extends BaseRecyclerFragment<RecyclerView, UserBadgesAdapterModel> implements ContextAware {

    @Inject public Dispatcher dispatcher;

    @Inject public ViewModelProvider.Factory viewModelStoreOwner;
    @Inject public BadgeRepository badgeSource;

    /**
     * True until the first local query result arrives; that result clears it and starts the badge
     * fetch. onCreate restores it, so recreation keeps its value.
     */
    public boolean firstRequestDone = true;
    /**
     * -1 and "no_value" from the initializer hold until onActivityCreated reads the arguments or
     * saved state.
     */
    public long userId;
    /**
     * Set from a successful fetch result; while it is non-empty, it is sent on every resume.
     */
    public String trackingPixelUrl;
    public String screenName;

    /**
     * Host activity's app bar, looked up in onViewCreated; findViewById yields null when the
     * activity has no such view, which onRefreshRequested checks.
     */
    public AppBarLayout appBarLayout = null;

    @Inject public AnalyticsTracker trackingSender;

    {
        screenName = "no_value";
        userId = -1;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.user_statistics_badges_background));

        appBarLayout = (AppBarLayout) requireActivity().findViewById(R.id.appbar_layout);
    }

    @Override
    public final AnalyticsScreen getScreen() {
        // The screen context carries screenName and userId, so before onActivityCreated it reports
        // "no_value" and -1.
        final AnalyticsScreen context = new AnalyticsScreen();
        context.put(screenName, "screen_name");
        context.put(userId, "user_id");
        return context;
    }

    @Override
    public final void onListReady(RecyclerView recyclerView) {
        // Nothing to do
    }

    @Override
    public final void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Nothing to do
    }

    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == R.id.loader_query_user_badges) {
            // While the activity is finishing, the adapter drops its cursor and the first-request
            // step is skipped, so no fetch starts.
            if (requireActivity().isFinishing()) {
                // Drop incoming data while the activity is finishing
                Logger.log(LogCategory.LEGACY_JAVA, "UserStatisticsBadgesFgt", "onQueryUserBadgesLoadFinished() CursorLoader " + loader + " finished while the Activity is finishing");
                ((UserBadgesAdapterModel) listAdapter).setCursor(null);

            } else {
                ((UserBadgesAdapterModel) listAdapter).setCursor(data);
                onContentChanged();

                if (firstRequestDone) {
                    // Request fresh badges once the first local query is done
                    firstRequestDone = false;
                    // This also runs super.loadInitialData, not just the badge request.
                    loadInitialData();
                }
            }
        } else {
            super.onLoadFinished(loader, data);
        }
    }

    @Override
    public final void loadInitialData() {
        super.loadInitialData();
        // initLoader reuses an existing badge loader and ignores these args; onRefreshRequested
        // destroys it first so a refresh builds a new one.
        final Bundle args = new Bundle(1);
        args.putLong("arg:user_id", userId);
        LoaderManager.getInstance(this).initLoader(R.id.loader_get_user_badges, args, loaderCallbacks);
    }

    @Override
    public final Dispatcher getSource() {
        return dispatcher;
    }

    @Override
    public final int[] getLoaderIds(int fragmentLoaderId) {
        // Only the badge fetch loader is created and answered by this fragment; other ids go to
        // the superclass.
        return new int[] { R.id.loader_get_user_badges };
    }

    @Override
    public final void onLoaderFinished(int fragmentLoaderId, app.base.Loader loader, int resultCode, Bundle data) {
        if (fragmentLoaderId == R.id.loader_get_user_badges) {
            final UserBadgesLoader badgesLoader = (UserBadgesLoader) loader;

            // Result code 1 reveals the list and reads the optional tracking pixel URL; every
            // other code, including the two listed, goes to ErrorHandler.handleError with no
            // screen.
            switch (resultCode) {
                case 1:
                    showContent();

                    // A result without a URL replaces any earlier one with null, so later resumes
                    // send nothing.
                    trackingPixelUrl = data.getString("arg:tracking_pixel_url", null);
                    if (!android.text.TextUtils.isEmpty(trackingPixelUrl)) {
                        trackingSender.track(new TrackingPixelRequest(trackingPixelUrl, screenName));
                    }
                    break;

                case 61520:
                case 61534:
                    final UserProfileActivity profileActivity = (UserProfileActivity) requireActivity();
                    ErrorHandler.handleError(this, resultCode, data, null);
                    break;

                default:
                    ErrorHandler.handleError(this, resultCode, data, null);
            }

            // The refresh spinner stops after every result of this loader, success or error.
            stopRefreshing();

        } else {
            super.onLoaderFinished(fragmentLoaderId, loader, resultCode, data);
        }
    }

    @Override
    public final void onRefreshRequested(RecyclerView recyclerView) {
        // The loader must be destroyed first: otherwise initLoader in loadInitialData would return
        // the finished loader and no new fetch would run.
        LoaderManager.getInstance(this).destroyLoader(R.id.loader_get_user_badges);
        loadInitialData();

        if (appBarLayout != null) {
            // Expand the app bar layout
            appBarLayout.setExpanded(true, true);
        }
    }

    @Override
    public final void onLoaderCancelled(int fragmentLoaderId, app.base.Loader loader) {
        if (fragmentLoaderId == R.id.loader_get_user_badges) {
            // A cancelled fetch also stops the spinner, so the list does not stay in the
            // refreshing state.
            stopRefreshing();

        } else {
            super.onLoaderCancelled(fragmentLoaderId, loader);
        }
    }

    @Override
    public final app.base.Loader createLoader(int id, Bundle args) {
        app.base.Loader loader;

        if (id == R.id.loader_get_user_badges) {
            loader = new UserBadgesLoader(getContext(), args, badgeSource);

        } else {
            return super.createLoader(id, args);
        }

        return loader;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // Values come from the arguments on a fresh start and from saved state after recreation,
        // and are set before the local query below reads userId.
        if (savedInstanceState == null) {
            // Retrieve user id from the fragment arguments
            userId = getArguments().getLong("arg:user_id", -1);
            screenName = getArguments().getString("arg:screen_name", "no_value");

        } else {
            userId = savedInstanceState.getLong("state:user_id", -1);
            screenName = savedInstanceState.getString("state:screen_name", "no_value");
        }

        super.onActivityCreated(savedInstanceState);

        // The adapter is stored in listAdapter, which onLoadFinished and onLoaderReset cast to
        // UserBadgesAdapterModel.
        setAdapter(listAdapter = new UserBadgesAdapterModel(getResources()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // Initialize the cursor loader, passing arguments only when it doesn't exist yet
        final LoaderManager loaderManager = LoaderManager.getInstance(this);
        // When the query loader already exists, initLoader reuses it and would ignore args, so
        // args are passed only when it is absent.
        final boolean cantQueryBadges = loaderManager.getLoader(R.id.loader_query_user_badges) == null;

        if (cantQueryBadges) {
            final Bundle args = new Bundle(1);
            args.putLong("arg:user_id", userId);
            loaderManager.initLoader(R.id.loader_query_user_badges, args, this);

        } else {
            loaderManager.initLoader(R.id.loader_query_user_badges, null, this);
        }

        // The ViewModel is scoped to the activity, so fragments of the same activity share one
        // instance; the observer stops with the view lifecycle.
        final ViewModelProvider provider = new ViewModelProvider(this.requireActivity(), viewModelStoreOwner);
        final BadgeViewModel viewModel = (BadgeViewModel) provider.get(BadgeViewModel.class);
        viewModel.getNavigationEvent().observe(this.getViewLifecycleOwner(), new BadgeObserver(this, 3));
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        final Loader<Cursor> loader;

        if (id == R.id.loader_query_user_badges) {
            // args is non-null because onActivityCreated passes them whenever this loader still
            // has to be created.
            final long userId = args.getLong("arg:user_id", -1);

            final String[] projection = new String[]{ "badges_id", "badges_name", "badges_description", "badges_locked_description", "badges_uri_large_large", "badges_image_greyscale_uri_large", "users_badges_earned", "users_badges_current_progress", "users_badges_needed_progress" };

            // Example: userId 42 gives the argument "42" for this selection, with rows ordered by
            // users_badges_position.
            final String selection = "users_badges_user_id=?";

            final String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(userId);

            final String sortOrder = "users_badges_position";

            loader = new ColumnCursorLoader(getContext(), ContentUris.userBadgesUri, projection, selection, selectionArgs, sortOrder);

        } else {
            return super.onCreateLoader(id, args);
        }

        return loader;
    }

    @Override
    public final void onAttach(Context context) {
        // Injection precedes super.onAttach, so injected fields are set before later callbacks use
        // them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Without saved state, firstRequestDone stays true and trackingPixelUrl stays null.
            firstRequestDone = savedInstanceState.getBoolean("state:first_request_done", true);
            trackingPixelUrl = savedInstanceState.getString("state:tracking_pixel_url", null);
        }
    }

    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
        // On reset, the adapter drops its cursor so it stops reading a cursor the loader no longer
        // provides.
        if (loader.getId() == R.id.loader_query_user_badges) {
            ((UserBadgesAdapterModel) listAdapter).setCursor(null);

        } else {
            super.onLoaderReset(loader);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_swipe_refresh_layout_with_landscape_margins, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Each resume resends the pixel once a fetch has supplied a URL, also after recreation,
        // since the URL is saved.
        if (!TextUtils.isEmpty(trackingPixelUrl)) {
            trackingSender.track(new TrackingPixelRequest(trackingPixelUrl, screenName));
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves all four values that onCreate and onActivityCreated restore.
        outState.putLong("state:user_id", userId);
        outState.putString("state:screen_name", screenName);
        outState.putBoolean("state:first_request_done", firstRequestDone);
        outState.putString("state:tracking_pixel_url", trackingPixelUrl);
    }
}

/*
 * Displays user activity rows queried from UserActivitiesContract.CONTENT_URI by a cursor loader,
 * and keeps them current through several network loaders keyed by resource IDs. The local query's
 * first non-null result triggers loadInitialData, which fetches the newest activities only when
 * the session info is an AccountDeletedState. List readiness, item binding and scrolling back to
 * page zero drive further fetches. Paging beyond page zero restarts a partial loader bounded by
 * the created timestamps of two cursor rows, while the footer loader fetches from the last created
 * value. Results come back through onLoaderResult, which routes result codes to the error handler,
 * footer state, empty view or snackbars, and the flags firstRequestDone and stateSaved gate the
 * first network request.
 */
package app.settings

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountDeletedState
import app.activities.Listener
import app.feed.adapters.PepperActivityAdapter
import app.analytics.AnalyticsTracker
import app.content.editor.BaseRecyclerFragment
import app.loader.ColumnCursorLoader
import app.contacts.ContactRepository
import app.decoration.ProgressState
import dagger.android.HasAndroidInjector as InjectorHost
import app.dispatch2.Dispatcher
import app.factories.Factories
import app.startup.ErrorHandler
import app.helpers.StartupHelper
import app.helpers.UserActivitiesContract
import app.list.holder.TextHolder
import dagger.android.support.AndroidSupportInjection as Injection
import app.loader.ActivityListLoader
import app.loaders.ActivityMarkReadLoader
import app.loaders.ActivityPartialLoader
import app.loader.StatsLoader
import app.base.Loader as ApiLoader
import app.logging.type.LogCategory as LogSource
import app.ui.threads.AnalyticsScreen
import jg.AndroidNotificationScheduler as NotificationScheduler
import analytics.ScreenTracker
import app.session.SessionAware
import app.session.SessionManager
import app.tracking.AnalyticsEvent
import app.tracking.TrackingType
import app.session.ConversationsRepository
import app.logging.Logger
import app.util.SnackbarHelper
import com.seldera.apps.android.R
import com.pelnono.apps.android.app.activity.PreferenceActivity
import com.seldera.apps.android.widget.EmptyView

class PepperActivitiesFragment : BaseRecyclerFragment<RecyclerView, PepperActivityAdapter>(), Listener, SessionAware, InjectorHost, MenuProvider {
    /**
     * These lateinit fields throw UninitializedPropertyAccessException if read before they are
     * assigned.
     */
    lateinit var androidInjector: Dispatcher
    lateinit var appInstanceInfoCache: SessionManager
    lateinit var analyticsDispatcher: AnalyticsTracker
    lateinit var androidNotificationScheduler: NotificationScheduler
    lateinit var getUserProfileUseCase: ConversationsRepository
    lateinit var getDailyPicksSubscriptionStateUseCase: ContactRepository
    /**
     * Stays true until the first network load has been started from onLoadFinished; it is written
     * to and read back from the saved instance state, so a recreated fragment does not repeat that
     * first load.
     */
    private var firstRequestDone = true
    /**
     * Set in onSaveInstanceState and cleared in onResume; while it is set, onLoadFinished logs and
     * skips the first request instead of starting it.
     */
    private var stateSaved = false

    /**
     * Starts the footer fetch from the last created timestamp, if there is one.
     */
    override fun onListReady(recyclerView: RecyclerView) {
        loadNewerActivities()
    }

    override fun onPageChanged2(recyclerView: RecyclerView, currentPage: Int, lastVisiblePosition: Int) {
        // Page zero refreshes from the top, but only when no latest loader exists yet, so repeated
        // page-zero callbacks do not restart a fetch that is already in flight.
        if (currentPage == 0) {
            val loaderManager = LoaderManager.getInstance(this)
            if (loaderManager.getLoader<Any>(R.id.loader_get_pepper_activities_latest) == null) {
                loadLatestActivities()
            }
        } else {
            var afterValue: Long? = null
            var notAfterValue: Long? = null

            val adapterCount = adapter?.cursorCount() ?: 0

            // An empty cursor sends no partial request and logs nothing.
            if (adapterCount > 0) {
                // Boundaries
                val interval = 24
                // The window spans up to 24 rows past the last visible position, clamped to the
                // final row; for example, lastVisiblePosition 10 with 30 rows gives increment 34,
                // which exceeds 29, so incrementIndex is 29.
                val increment = lastVisiblePosition + interval
                val incrementIndex: Int
                incrementIndex = if (increment <= adapterCount - 1) {
                    increment
                } else {
                    adapterCount - 1
                }

                // Both bounds come from the created column, so the partial request covers the
                // timestamps between these two rows; missing or non-positive values fall through
                // to the logging branch.
                afterValue = adapter?.getLongAt(lastVisiblePosition, "user_activities_created")
                notAfterValue = adapter?.getLongAt(incrementIndex, "user_activities_created")

                if (afterValue != null && notAfterValue != null && afterValue > 0 && notAfterValue > 0) {
                    val arguments = Bundle(2).apply {
                        this.putLong("arg:after", afterValue)
                        this.putLong("arg:not_after", notAfterValue)
                    }

                    // restartLoader replaces any partial loader still running with a new one that
                    // carries these bounds.
                    LoaderManager.getInstance(this).restartLoader(
                        R.id.loader_get_pepper_activities_partial,
                        arguments, loaderCallbacks
                    )
                } else {
                    Logger.log(
                        LogSource.LEGACY_JAVA,
                        "PepperActivitiesFragment",
                        "onPageChanged() interval not valid after = " + afterValue + " notAfter = " + notAfterValue
                    )
                }
            }
        }
    }

    /**
     * Only the local activity query is built here; every other ID goes to the base class.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        return when (id) {
            R.id.loader_query_pepper_activities -> {
                // The projection mixes activity columns with destination, exploration definition,
                // top display, criteria, thread, user, merchant and badge columns;
                // user_activities_created must stay in it because the paging code reads that
                // column by name.
                val columns = arrayOf(
                    "user_activities_id",
                    "user_activities_display_type",
                    "user_activities_destination_hash",
                    "user_activities_icon",
                    "user_activities_line1",
                    "user_activities_line2",
                    "user_activities_line3",
                    "user_activities_created",
                    "user_activities_thread_id",
                    "user_activities_badge_id",
                    "user_activities_read",
                    "user_activities_type_id",
                    "user_activities_thread_tracking_pixel_url",
                    "destinations_canonical_url",
                    "destinations_destination_type",
                    "destinations_tab",
                    "destinations_section",
                    "destinations_field_type",
                    "destinations_field_name",
                    "destinations_group_id",
                    "destinations_group_name",
                    "destinations_merchant_id",
                    "destinations_event_id",
                    "destinations_query",
                    "destinations_thread_id",
                    "destinations_thread_type",
                    "destinations_comment_id",
                    "destinations_thread_additional_info_id",
                    "destinations_thread_update_id",
                    "destinations_user_id",
                    "destinations_username",
                    "destinations_hash_code",
                    "destinations_url",
                    "destinations_mascotcard_campaign_id",
                    "destinations_mascotcard_campaign_url",
                    "destinations_recipient",
                    "destinations_subject",
                    "destinations_body",
                    "destinations_append_debug_info_to_body",
                    "destinations_extra_tracking_information",
                    "destinations_pre_filled_fields_title",
                    "destinations_pre_filled_fields_description",
                    "destinations_pre_filled_fields_url",
                    "destinations_pre_filled_fields_code",
                    "destinations_pre_filled_fields_image_list",
                    "destinations_ask_for_history_item",
                    "destinations_comment_children_id",
                    "destinations_comment_parent_id",
                    "destinations_web_view_url",
                    "destinations_web_view_title",
                    "destinations_web_view_screen_name",
                    "exploration_definition_whereabouts",
                    "exploration_definition_tab_set_type",
                    "exploration_definition_filter_set_type",
                    "exploration_definition_analytics_screen_name",
                    "exploration_definition_screen_view_pixel_url",
                    "exploration_definition_is_feed_for_you",
                    "top_display_title",
                    "top_display_image_url",
                    "top_display_template",
                    "criteria_query",
                    "criteria_tab",
                    "criteria_group_id",
                    "criteria_merchant_id",
                    "criteria_event_id",
                    "criteria_user_id",
                    "threads_id",
                    "threads_title",
                    "threads_icon_list_url",
                    "threads_type",
                    "threads_submitted",
                    "threads_temperature_rating",
                    "threads_temperature_level",
                    "threads_previous_vote",
                    "threads_is_trending",
                    "threads_expired",
                    "threads_is_nsfw",
                    "threads_price_display",
                    "threads_shipping_price_display",
                    "threads_is_shipping_free",
                    "threads_price_off_display",
                    "threads_is_free_shipping_voucher",
                    "threads_comment_count",
                    "threads_display_price_as_free",
                    "threads_show_bumped_status",
                    "threads_percentage_off_display",
                    "users_username",
                    "users_flags",
                    "merchants_name",
                    "badges_id",
                    "badges_name",
                    "badges_description",
                    "badges_uri_large_large",
                    "badges_image_greyscale_uri_large"
                )
                // Rows are sorted newest first by created time, with the ID as a tie-breaker so
                // rows sharing a timestamp keep a stable order.
                ColumnCursorLoader(requireContext(), UserActivitiesContract.CONTENT_URI, columns, null, null, "user_activities_created DESC, user_activities_id DESC")
            }
            else -> super.onCreateLoader(id, args)
        }
    }

    override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor?) {
        when (loader.id) {
            R.id.loader_query_pepper_activities -> {
                // changeCursor replaces the adapter's cursor before onAdapterReady runs, so the
                // base class sees the new rows.
                adapter?.changeCursor(cursor)
                onAdapterReady()

                // The first network load needs a non-null cursor, a visible fragment and
                // firstRequestDone still true; clearing the flag before loadInitialData stops
                // later cursor updates from repeating it.
                if (cursor != null && userVisibleHint && firstRequestDone) {
                    if (!stateSaved) {
                        firstRequestDone = false
                        loadInitialData()
                    } else {
                        // Because the flag stays true here, a later load finish after onResume can
                        // still start the request.
                        Logger.log(
                            LogSource.LEGACY_JAVA,
                            "PepperActivitiesFragment",
                            "onQueryPepperActivitiesLoadFinished() onSaveInstanceState() already done. First HTTP request aborted."
                        )
                    }
                } else if (cursor?.count == 0) {
                    // An empty cursor shows the empty activities view only when the first-load
                    // branch was not taken; a null cursor shows nothing here.
                    emptyView.setType(EmptyView.Type.EMPTY_PEPPER_ACTIVITIES)
                }
            }
            else -> super.onLoadFinished(loader, cursor)
        }
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        when (loader.id) {
            // A reset of the local query is handled here with no action, so the base class never
            // sees it.
            R.id.loader_query_pepper_activities -> {
            }
            else -> super.onLoaderReset(loader)
        }
    }

    /**
     * Network results arrive here by loader ID; numeric result codes are routed as listed, and
     * unlisted codes fall to the error handler or to the footer-state default.
     */
    override fun onLoaderResult(id: Int, loader: ApiLoader, result: Int, data: Bundle) {
        when (id) {
            R.id.loader_get_pepper_activities_latest -> {
                when (result) {
                    0 -> ErrorHandler.handleError(this, result, data, requireScreen())
                    // Result 1 for the latest fetch shows the empty activities view; every branch
                    // then reaches stopRefreshing, so the refresh indicator stops whatever the
                    // outcome.
                    1 -> emptyView.setType(EmptyView.Type.EMPTY_PEPPER_ACTIVITIES)
                    2 -> ErrorHandler.handle(this, result, data, false)
                    4 -> ErrorHandler.handleError(this, result, data, requireScreen())
                    5 -> ErrorHandler.handle(this, result, data, false)
                    8, 9, 10, 11, 12 -> ErrorHandler.handleError(this, result, data, requireScreen())
                    else -> ErrorHandler.handleError(this, result, data, requireScreen())
                }
                stopRefreshing()
            }
            // Results 1 and 2 set footer state 2 and most other codes set 1; result 5 goes to the
            // handler and leaves the footer state as it was, for example still 0 from
            // loadNewerActivities.
            R.id.loader_get_pepper_activities_footer -> when (result) {
                1, 2 -> adapter?.setFooterState(2)
                0, 4, 8, 9, 10, 11, 12 -> adapter?.setFooterState(1)
                5 -> ErrorHandler.handle(this, result, data, false)
                else -> adapter?.setFooterState(1)
            }
            // Results 1 and 2 confirm with a snackbar, and result 3 passes the activity rather
            // than the fragment to the handler; the mark-read branch below routes the same codes
            // the same way with a different message.
            R.id.loader_pepper_activities_read_all -> when (result) {
                0, 4, 8, 9, 10, 11, 12, 61449, 61516 -> ErrorHandler.handleError(this, result, data, requireScreen())
                1, 2 -> {
                    val activity = requireActivity()
                    val message = activity.getString(R.string.snackbar_activities_marked_as_read)
                    SnackbarHelper.show(activity, 0, message)
                }
                3 -> ErrorHandler.handle(requireActivity(), result, data, requireScreen())
                5 -> ErrorHandler.handle(this, result, data, false)
                else -> ErrorHandler.handleError(this, result, data, requireScreen())
            }
            R.id.loader_post_pepper_activity_mark_read -> when (result) {
                0, 4, 8, 9, 10, 11, 12, 61449, 61516 -> ErrorHandler.handleError(this, result, data, requireScreen())
                1, 2 -> {
                    val activity = requireActivity()
                    val message = activity.getString(R.string.snackbar_activity_marked_as_read)
                    SnackbarHelper.show(activity, 0, message)
                }
                3 -> ErrorHandler.handle(requireActivity(), result, data, requireScreen())
                5 -> ErrorHandler.handle(this, result, data, false)
                else -> ErrorHandler.handleError(this, result, data, requireScreen())
            }
            // Partial results are ignored here.
            R.id.loader_get_pepper_activities_partial -> {
            }
            else -> super.onLoaderResult(id, loader, result, data)
        }
    }

    override fun onLoaderCancelled(id: Int, loader: ApiLoader) {
        when (id) {
            // Cancellation of these IDs is swallowed so the base class does not act on it.
            R.id.loader_get_pepper_activities_footer, R.id.loader_get_pepper_activities_latest, R.id.loader_get_pepper_activities_partial, R.id.loader_query_smileys -> {
            }
            else -> super.onLoaderCancelled(id, loader)
        }
    }

    /**
     * Latest and footer share one loader class and differ only in the arguments given at restart:
     * partial bounds for latest, an arg:after value for the footer.
     */
    override fun createLoader(id: Int, loaderArguments: Bundle?): ApiLoader {
        return when (id) {
            R.id.loader_get_pepper_activities_latest,
            R.id.loader_get_pepper_activities_footer ->
                ActivityListLoader(
                    requireContext(),
                    loaderArguments,
                    getUserProfileUseCase,
                    getDailyPicksSubscriptionStateUseCase
                )
            R.id.loader_get_pepper_activities_partial -> {
                // counter and incomplete are zeroed on each new partial loader before it is handed
                // back.
                val loader = ActivityPartialLoader(requireContext(), loaderArguments)
                loader.counter = 0L
                loader.incomplete = 0L
                loader
            }
            R.id.loader_post_pepper_activity_mark_read -> ActivityMarkReadLoader(requireContext(), loaderArguments, getDailyPicksSubscriptionStateUseCase)
            R.id.loader_pepper_activities_read_all -> StatsLoader(requireContext(), loaderArguments, getDailyPicksSubscriptionStateUseCase, 2)
            else -> super.createLoader(id, loaderArguments)
        }
    }

    /**
     * The id argument is not used; the same five network loader IDs are returned on every call.
     */
    override fun getLoaderIds(id: Int): IntArray {
        return intArrayOf(R.id.loader_get_pepper_activities_latest, R.id.loader_get_pepper_activities_footer, R.id.loader_get_pepper_activities_partial, R.id.loader_pepper_activities_read_all, R.id.loader_post_pepper_activity_mark_read)
    }

    override fun getEmptyViewTypeOnEmpty(): Int =
        EmptyView.Type.EMPTY_PEPPER_ACTIVITIES.value

    override fun androidInjector(): Dispatcher {
        return androidInjector
    }

    /**
     * Every bound item restarts the footer loader when the last created value is positive, so a
     * fetch already running for it is replaced.
     */
    override fun onItemBound(view: View, viewHolder: TextHolder) {
        loadNewerActivities()
    }

    /**
     * Sends the URL as a NONE-type event with no details, tagged with this fragment's screen.
     */
    fun trackUrl(url: String) {
        analyticsDispatcher.dispatch(AnalyticsEvent(url, details = null, screen = requireScreen(), type = TrackingType.NONE))
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.menu_notification_settings -> {
                PreferenceActivity.startPepperNotificationSettings(requireContext())
                return true
            }
            R.id.menu_mark_all_read -> {
                val loaderManager = LoaderManager.getInstance(this)
                // The read-all request is restarted with null arguments, so it carries no per-item
                // data.
                loaderManager.restartLoader(R.id.loader_pepper_activities_read_all, null, loaderCallbacks)
                return true
            }
            else -> return false
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.fragment_pepper_activities, menu)
    }

    override fun onPrepareMenu(menu: Menu) {
        // Mark-all-read is hidden while a request is pending; the notification settings entry
        // shows only when currentInfo() is an AccountDeletedState.
        menu.findItem(R.id.menu_mark_all_read)?.isVisible = isRequestPending.not()
        menu.findItem(R.id.menu_notification_settings)?.isVisible = appInstanceInfoCache.currentInfo() is AccountDeletedState
    }

    override fun onMenuClosed(menu: Menu) {
    }

    override fun getScreen(): AnalyticsScreen {
        // The screen_name property set here is read back with getValue in onActivityCreated for
        // screen tracking.
        return Factories.screen("screen_name", "own_user_profile_activities")
    }

    fun loadLatestActivities() {
        var loaderArguments = Bundle()

        val adapterCount = adapter?.cursorCount() ?: 0

        // With no rows the bundle stays empty, so the latest loader gets no partial bounds.
        if (adapterCount > 0) {
            // Boundaries
            val indexStart = 0
            val interval = 24
            val incrementIndex: Int
            // The window runs from the first row to row 24, clamped to the last row; for example,
            // 10 rows gives incrementIndex 9 and 100 rows gives 24.
            val increment = interval + indexStart
            val afterValue: Long?
            val notAfterValue: Long?

            incrementIndex = if (increment <= adapterCount - 1) {
                increment
            } else {
                adapterCount - 1
            }

            afterValue = adapter?.getLongAt(indexStart, "user_activities_created")
            notAfterValue = adapter?.getLongAt(incrementIndex, "user_activities_created")

            // Missing or non-positive timestamps leave the bundle empty rather than sending half a
            // range.
            if (afterValue != null && notAfterValue != null && afterValue > 0 && notAfterValue > 0) {
                loaderArguments = Bundle(2).apply {
                    this.putLong("arg:partial_after", afterValue)
                    this.putLong("arg:partial_not_after", notAfterValue)
                }
            }
        }

        LoaderManager.getInstance(this).restartLoader(R.id.loader_get_pepper_activities_latest, loaderArguments, loaderCallbacks)
    }

    fun loadNewerActivities() {
        val adapter: PepperActivityAdapter? = adapter

        if (adapter != null) {
            // The last row's created value becomes the arg:after boundary; a value of zero or
            // below means no request is made and the footer state is left untouched.
            val created = adapter.getLastLong("user_activities_created")

            if (created > 0) {
                val loaderArguments = Factories.longBundle(1, created, "arg:after")
                LoaderManager.getInstance(this).restartLoader(R.id.loader_get_pepper_activities_footer, loaderArguments, loaderCallbacks)
                // Footer state 0 is set after the restart and stays until onLoaderResult sets 1 or
                // 2, or leaves it in place for result 5.
                adapter.setFooterState(0)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val context: Context = requireContext()

        // A fresh start clears the listed notifications; a restore instead takes firstRequestDone
        // from the saved state, keeping the current value if the key is absent.
        if (savedInstanceState == null) {
            StartupHelper.cancelNotifications(requireContext(), "notifications")
            androidNotificationScheduler.cancel("community")
            androidNotificationScheduler.cancel("event")
        } else {
            firstRequestDone = savedInstanceState.getBoolean("state:first_request_done", firstRequestDone)
        }

        val activityAdapter = PepperActivityAdapter(context, this, this)
        adapter = activityAdapter
        onAdapterAttached(activityAdapter)
        recyclerView?.addItemDecoration(ProgressState(context, false))

        // Menu item visibility depends on the instance info, so refresh it on every change
        appInstanceInfoCache.infoLiveData.observe(viewLifecycleOwner) {
            requireActivity().invalidateMenu()
        }
        // The feed follows the member's session: their activities once signed in, else the sign-in view.
        appInstanceInfoCache.accountUpdates.observe(viewLifecycleOwner, androidx.lifecycle.Observer(ProfileStateObserver(this)))

        ScreenTracker.trackScreen(requireActivity(), getScreen().properties.getValue("screen_name"))

        // Because the menu provider is tied to viewLifecycleOwner, it is removed when the view is
        // destroyed, so a recreated view does not add a second copy.
        requireActivity().addMenuProvider(this, viewLifecycleOwner)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the lateinit fields are set before any
        // base-class attach code can read them.
        Injection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_swipe_refresh_layout_with_landscape_margins, container, false)

    override fun loadInitialData() {
        // Unless currentInfo() is an AccountDeletedState, this call does nothing, not even the
        // base class's initial load.
        if (appInstanceInfoCache.currentInfo() is AccountDeletedState) {
            super.loadInitialData()
            loadLatestActivities()
        }
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag here lets onLoadFinished start the first request again once the
        // fragment is back in the foreground.
        stateSaved = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The flag is stored before stateSaved is set; onActivityCreated reads this key back on
        // restore.
        outState.putBoolean("state:first_request_done", firstRequestDone)
        stateSaved = true
    }
}

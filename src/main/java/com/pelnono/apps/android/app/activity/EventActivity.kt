/*
 * Shows one event as a header (title, description, logos, start countdown, calls to action) above
 * a tabbed pager fragment for its content. The header is fed by a query loader that reads the
 * event row from ProviderUris.EVENTS by id and binds it in onQueryLoadFinished. Separately, a
 * request loader created in createLoader and restarted by loadEventData reports a result code that
 * can switch the screen to a not-found view. eventId is shared state across all of this: it is set
 * from the extras on first start, from saved state on recreation, replaced in onNewIntent, and
 * overwritten from the cursor row. pendingReload links onNewIntent to onQueryLoadFinished, and the
 * countdown handler pushes text through setCountdownText until it is stopped in onPause or once
 * the start date has passed.
 */
package com.pelnono.apps.android.app.activity

import app.util.AnalyticsScreens as TrackingParamsFactory
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider.Factory as u0_2
import java.util.Arrays as ArrayUtils
import yg.ViewModelBinder
import androidx.core.os.bundleOf
import app.ui.delegates.ActionClickListener as ClickHandler
import com.seldera.apps.android.R
import com.pelnono.analytics.model.OcularContext
import com.pelnono.apps.android.widget.EmptyView
import com.pelnono.calltoactions.PepperCallToActionsButton
import com.pelnono.calltoactions.PepperCallToActionsLayout
import ge.CommentViewModel
import androidx.core.content.ContextCompat as ContextColors
import countdown.CountdownHandler
import countdown.CountdownListener
import cursors.CursorLoader as ColumnCursorLoader
import dagger.android.HasAndroidInjector as ContextAware
import app.logging.type.LogCategory
import eventpager.EventViewPagerFragment
import events.EventSelection
import headertab.EntityHeaderActivity
import app.dispatch2.Dispatcher as FragmentHost
import coil.Coil as ImageLoaders
import transformations.CropTransformation as CropTransform
import coil.transform.Transformation as ImageTransformation
import coil.request.ImageRequest as ImageLoadRequest
import coil.request.ImageRequest.Builder as ImageRequestBuilder
import app.headertab.InsetsListener
import pager.ViewPagerHost
import java.util.Collections as ListUtils
import loading.LoaderManager.LoaderCallbacks as CursorCallbacks
import loaders.Loader as DataLoader
import loading.LoaderManager as LoaderRegistry
import app.logging.Logger as AppLog
import androidx.lifecycle.ViewModelProvider as AuthenticatorBundle
import pagerstate.EventPagerViewModel
import kotlin.Pair as KeyValue
import provider.ProviderUris
import app.base.Loader as RequestLoader
import requests.GetEventLoader
import dagger.android.AndroidInjection as ActivitySetup
import t6.BrowserLauncher as ShareHelper
import app.ui.threads.AnalyticsScreen as TrackingParams
import util.BorderTransformation as RingTransform
import coil.transform.CircleCropTransformation as ShapeTransform
import androidx.core.view.ViewCompat as ViewInsets

class EventActivity : EntityHeaderActivity(), CursorCallbacks, CountdownListener, ContextAware {

    lateinit var fragmentHost: FragmentHost

    lateinit var viewModelFactory: u0_2

    var viewPagerFragment: EventViewPagerFragment? = null
    private lateinit var callToActionsLayout: PepperCallToActionsLayout
    lateinit var countdownView: TextView
    lateinit var logosView: ImageView

    var eventId = -1L
    var statusFlag = false
    var countdownTimer: CountdownHandler? = null

    /**
     * Builds the screen parameters with screen_name "event" plus the current eventId, so the id
     * reported is whatever the activity holds at call time.
     */
    override fun getAnalyticsParams(): TrackingParams = TrackingParamsFactory.create("screen_name", "event").apply {
        put(eventId, "event_id")
    }

    /**
     * Derived from the same parameters, so both forms report the same screen and event id.
     */
    override fun getOcularContext(): OcularContext = getAnalyticsParams().toOcularContext()

    override fun getLayoutResId(): Int = R.layout.activity_event

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivitySetup.inject(this)

        super.onCreate(savedInstanceState)

        val fm = supportFragmentManager

        if (savedInstanceState == null) {
            // The let block ends with commit(), which returns a non-null Int, so finish() runs
            // only when the intent has no extras at all.
            intent.extras?.let {
                eventId = it.getLong(Extras.EVENT_ID, -1L)

                val fragment = EventViewPagerFragment().apply {
                    arguments = bundleOf(
                        KeyValue("arg:event_id", eventId),
                        KeyValue("arg:selected_tab", it.getInt(Extras.TAB, 1)),
                        KeyValue("arg:extra_tracking_information", it.getString(Extras.EXTRA_TRACKING_INFORMATION))
                    )
                }
                viewPagerFragment = fragment

                fm.beginTransaction().apply {
                    add(R.id.content, fragment, "EventViewPagerFragment")
                }.commit()
            } ?: finish()
        }
        else {
            viewPagerFragment = fm.findFragmentByTag("EventViewPagerFragment") as EventViewPagerFragment?
        }

        // Skips binding and view lookups when finish() was called because the extras were missing.
        if (!isFinishing) {
            ViewModelBinder.bind(this, AuthenticatorBundle(this, viewModelFactory).get(CommentViewModel::class.java))

            // Restore state
            savedInstanceState?.let { eventId = it.getLong(State.EVENT_ID, -1L) }

            callToActionsLayout = findViewById(R.id.layout_activity_event_header_button_layout)

            findViewById<PepperCallToActionsButton>(R.id.layout_activity_event_header_button_share).setOnClickListener(ClickHandler(this, 4))

            countdownView = findViewById(R.id.event_countdown)
            logosView = findViewById(R.id.event_logos)
            // Hidden until a query result shows a start date still in the future.
            countdownView.visibility = View.GONE

            ViewInsets.setOnApplyWindowInsetsListener(logosView, InsetsListener(this, 14))

            // onCreateQueryLoader needs args (it uses args!!), so the id bundle is passed when no
            // loader exists yet; an existing loader is reattached with null args.
            LoaderRegistry(this).apply {
                if (getLoader<Any>(R.id.loader_query_event) == null) {
                    initLoader(R.id.loader_query_event, Bundle(1).apply {
                        putLong("arg:event_id", eventId)
                    }, this@EventActivity)
                }
                else {
                    initLoader(R.id.loader_query_event, null, this@EventActivity)
                }
            }
        }
    }

    /**
     * These column names are read by the base header and each one also appears in the projection
     * in onCreateQueryLoader; renaming one side without the other breaks binding.
     */
    override fun getPepperUrlColumn(): String = "events_pepper_url"
    override fun getIconColumn(): String = "events_icon_detail_url"
    override fun getDescriptionColumn(): String = "events_description_without_line_breaks"
    override fun getActiveThreadCountColumn(): String = "event_statistics_active_thread_count"
    override fun getMerchantCountColumn(): String = "event_statistics_merchant_count"
    override fun getDealsPluralRes(): Int = R.plurals.event_deals
    override fun getMerchantCountPluralRes(): Int = R.plurals.event_merchants
    override fun getMerchantIconRes(): Int = R.drawable.ic_merchant_16dp
    override fun getHeaderBackgroundRes(): Int = R.drawable.bg_event_activity_header
    override fun getPlaceholderImageRes(): Int = R.drawable.placeholder_event_image_92dp
    override fun getCallToActionsLayout(): PepperCallToActionsLayout = callToActionsLayout

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_event, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        AppLog.log(LogCategory.LEGACY_JAVA, "EventActivity", "onNewIntent() intent = $intent", null)

        intent.extras?.let { ext ->
            if (ext.containsKey(Extras.EVENT_ID)) {
                val id = ext.getLong(Extras.EVENT_ID, -1L)

                // Ignores repeats of the current event and the -1 default, so re-sending the same
                // intent does not reload anything.
                if (eventId != id && id > -1) {
                    eventId = id

                    val tracking = ext.getString(Extras.EXTRA_TRACKING_INFORMATION)
                    // Tells the existing pager about the new event through its view model, so the
                    // fragment is not replaced.
                    val pagerViewModel = viewPagerFragment!!.viewModelLazy.value as EventPagerViewModel
                    pagerViewModel.eventSelection.value = EventSelection(eventId, tracking)

                    // Defers the request loader until the restarted query finishes, where
                    // onQueryLoadFinished clears this flag and calls loadEventData.
                    pendingReload = true

                    LoaderRegistry(this).restartLoader(R.id.loader_query_event, Bundle(1).apply {
                        putLong("arg:event_id", eventId)
                    }, this)
                }
            }
        }
    }

    override fun androidInjector(): FragmentHost = fragmentHost

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_open_in_browser -> {
                if (!TextUtils.isEmpty(pepperUrl)) {
                    ShareHelper.openUrl(this, pepperUrl!!)
                }
                else {
                    AppLog.error(LogCategory.LEGACY_JAVA, "EventActivity", "openEventInBrowser() mPepperUrl is null.")
                }
            }
            R.id.menu_refresh -> {
                // Refresh restarts the event request and then asks the pager to refresh its
                // current page.
                loadEventData()
                val fragment = viewPagerFragment
                if (fragment != null) {
                    ViewPagerHost.Refresher.refresh(fragment, fragment.childFragmentManager)
                } else {
                    AppLog.log(
                        LogCategory.LEGACY_JAVA,
                        "EventActivity",
                        "refreshDataForCurrentFragment: mFragment is null!",
                        null
                    )
                }
            }
        }

        // Always delegates to super, including for the two items handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Marks the handler stopped and removes its queued tick messages, code 60109, the same
        // code cleared in onQueryLoadFinished; the instance is kept, so a later future start date
        // reuses it through start().
        val timer = countdownTimer
        if (timer != null) {
            timer.stopped = true
            timer.removeMessages(60109)
        }
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(State.EVENT_ID, eventId)
    }

    /**
     * Only the event request loader is declared, whatever type is asked for.
     */
    override fun getLoaderIds(type: Int): IntArray = intArrayOf(R.id.loader_get_event)

    override fun onLoaderResult(loaderId: Int, loader: RequestLoader, resultCode: Int, resultData: Bundle?) {
        when (loaderId) {
            R.id.loader_get_event -> {
                when (resultCode) {
                    // Code 1 leaves the screen as it is, 61463 switches to the event-not-found
                    // empty view, and every other code goes to onLoaderError.
                    1 -> {}
                    61463 -> {
                        emptyView.setType(EmptyView.Type.EVENT_NOT_FOUND)
                        showEmptyView()
                    }
                    else -> onLoaderError(resultCode, resultData)
                }
            }
            else -> throw IllegalArgumentException("Unknown loader id = $loaderId")
        }
    }

    override fun onLoaderReset(loaderId: Int, loader: RequestLoader) {
        when (loaderId) {
            R.id.loader_get_event -> {
            }
            else -> throw IllegalArgumentException("Unknown loader id = $loaderId")
        }
    }

    override fun createLoader(id: Int, args: Bundle?): RequestLoader {
        return when (id) {
            R.id.loader_get_event -> {
                GetEventLoader(baseContext, args).apply {
                    cacheTime = -1L
                }
            }
            else -> throw IllegalArgumentException("Unknown loader id = $id")
        }
    }

    /**
     * Restarting rather than initialising makes each call issue a new request built with the
     * current eventId.
     */
    fun loadEventData() {
        LoaderRegistry(this).restartLoader(R.id.loader_get_event, Bundle(1).apply {
            putLong("arg:event_id", eventId)
        }, loaderCallbacks)
    }

    override fun onCreateQueryLoader(id: Int, args: Bundle?): DataLoader<*> {
        return when (id) {
            R.id.loader_query_event -> {
                // Selects the single event row by id passed as a string argument; with eventId 42
                // the query is "events_id = ?" with ["42"], and with the -1 default it is ["-1"].
                ColumnCursorLoader(baseContext, ProviderUris.EVENTS, arrayOf(
                    "events_id",
                    "events_title",
                    "events_description_without_line_breaks",
                    "events_start_date",
                    "events_hero_banner_smartphone_url",
                    "events_hero_banner_table_url",
                    "events_icon_detail_url",
                    "events_pepper_url",
                    "events_dashboard_logos_smartphone_url",
                    "events_dashboard_logos_tablet_url",
                    "event_statistics_active_thread_count",
                    "event_statistics_merchant_count"),
                    "events_id = ?", arrayOf(
                    args!!.getLong("arg:event_id", -1L).toString()), null
                )
            }
            else -> throw IllegalArgumentException("Unknown loader id: $id")
        }
    }

    override fun onQueryLoadFinished(loader: DataLoader<*>, data: Any?) {
        val cursor = data as Cursor?

        when (loader.id) {
            R.id.loader_query_event -> {
                // Short-circuit order means bindCursor is only called on a cursor that has a row,
                // and the rest runs only if binding succeeds.
                if (cursor != null && cursor.moveToFirst() && bindCursor(cursor)) {
                    // The id is taken from the row, so eventId matches the data that was actually
                    // bound.
                    eventId = cursor.getLong(cursor.getColumnIndex("events_id"))

                    // Tablets prefer the tablet logos URL and fall back to the smartphone one when
                    // it is empty; phones only use the smartphone URL.
                    var logosUrl = cursor.getString(if (isTablet)
                        cursor.getColumnIndex("events_dashboard_logos_tablet_url")
                    else
                        cursor.getColumnIndex("events_dashboard_logos_smartphone_url"))

                    if (isTablet && TextUtils.isEmpty(logosUrl)) {
                        logosUrl = cursor.getString(cursor.getColumnIndex("events_dashboard_logos_smartphone_url"))
                    }

                    // With no URL on either path the logos view is hidden instead of showing an
                    // empty image.
                    if (TextUtils.isEmpty(logosUrl)) {
                        logosView.visibility = View.GONE
                    }
                    else {
                        logosView.visibility = View.VISIBLE
                        // Builds a Coil request that targets logosView directly and enqueues it on
                        // the loader for the request's context.
                        val builder = ImageRequestBuilder(baseContext)
                        builder.data(logosUrl)
                        builder.target(logosView)
                        val request = builder.build()
                        ImageLoaders.imageLoader(request.context).enqueue(request)
                    }

                    val startDate = cursor.getLong(cursor.getColumnIndex("events_start_date"))

                    // A future start date creates the handler once and restarts it on every load;
                    // a past date stops any running countdown.
                    if (System.currentTimeMillis() < startDate) {
                        if (countdownTimer == null) {
                            countdownTimer = CountdownHandler(this, resources)
                        }

                        countdownTimer?.start(startDate)
                        countdownView.visibility = View.VISIBLE
                    }
                    else {
                        // Stops a running countdown and drops its pending tick
                        val timer = countdownTimer
                        // A handler already stopped, for example in onPause, is left in place and
                        // not cleared here.
                        if (timer != null && !timer.stopped) {
                            timer.stopped = true
                            timer.removeMessages(60109)
                            countdownTimer = null
                        }
                        countdownView.visibility = View.GONE
                    }
                }

                // Checked outside the bind block, so the deferred request still runs when the new
                // event row is missing.
                if (pendingReload) {
                    pendingReload = false
                    loadEventData()
                }
            }
            else -> throw IllegalArgumentException("Unknown loader id: ${loader.id}")
        }
    }

    override fun onQueryLoaderReset(loader: DataLoader<*>) {
        when (loader.id) {
            R.id.loader_query_event -> {

            }
            else -> throw IllegalArgumentException("Unknown loader id: ${loader.id}")
        }
    }

    /**
     * Refetches the event through loadEventData.
     */
    override fun reloadEvent() {
        loadEventData()
    }

    /**
     * Receives the countdown text and writes it into the header view, which onQueryLoadFinished
     * shows only for future events.
     */
    override fun setCountdownText(text: String) {
        countdownView.text = text
    }

    /**
     * Image options for the header icon apply a circle crop, a crop and a white ring sized by
     * image_ring_thickness, in list order; the same placeholder drawable is shown while loading
     * and on error.
     */
    override fun createImageOptions(): ImageLoadRequest {
        return ImageRequestBuilder(baseContext).apply {
            val context = baseContext
            val ringThickness =
                context.resources.getDimensionPixelSize(R.dimen.image_ring_thickness)
            val whiteColor = ContextColors.getColor(context, android.R.color.white)

            transformations(ListUtils.unmodifiableList(ArrayUtils.asList(*arrayOf<ImageTransformation>(
                ShapeTransform(),
                CropTransform(),
                RingTransform(whiteColor, ringThickness)))))
            placeholder(R.drawable.placeholder_event_image_92dp)
            error(R.drawable.placeholder_event_image_92dp)
        }.build()
    }

    private object State {
        const val EVENT_ID = "state:event_id"
    }

    /**
     * The tab and tracking keys use the same strings as in DiscussionThreadsActivity, so one
     * intent builder can fill either screen.
     */
    private object Extras {
        const val EVENT_ID = "com.seldera.apps.android.extra:event_id"
        const val TAB = "com.seldera.apps.android.extra:tab"
        const val EXTRA_TRACKING_INFORMATION = "com.seldera.apps.android.extra:extra_tracking_information"
    }
}

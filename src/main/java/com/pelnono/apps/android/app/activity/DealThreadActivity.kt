/*
 * Shows a single deal thread by hosting a ThreadDetailFragment as threadPresenter, created on
 * first launch from the extras that newIntent writes and found again by tag after recreation.
 * ThreadViewState values arrive in bindViewState: sort changes, loaded thread details, and scroll
 * offsets that drive the collapsing toolbar's background fade, button shape and icon tint. The
 * scroll state also decides when the open-uri menu item appears. onCreateOptionsMenu builds that
 * item from the uri and local flag recorded on ThreadLoaded. The menu flag and the local flag
 * survive recreation through onSaveInstanceState.
 */
package com.pelnono.apps.android.app.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.ViewModelProvider
import app.binding.ViewModelBinder
import app.util.BundleExtras
import app.view.ViewUtils
import com.seldera.apps.android.R
import com.pelnono.analytics.model.OcularContext
import com.pelnono.presentation.csat.ShowCsatParams
import ge.CommentViewModel
import app.dispatch2.Dispatcher
import app.settings.ThreadDetailFragment
import app.analytics.AnalyticsScreens
import app.injection.ActivityInjector
import app.onboarding.OnboardingPopover
import app.ui.threads.AnalyticsScreen
import app.threaddetail.CommentSortChanged
import app.threaddetail.ScrollChanged
import app.threaddetail.ThreadLoaded
import app.threaddetail.ThreadViewState
import app.theme.ThemeAttr
import app.thread.AbstractThreadActivity
import thread.ToolbarHelper
import app.window.WindowStyler

open class DealThreadActivity : AbstractThreadActivity() {

    lateinit var backDispatcher: Dispatcher

    /**
     * Recorded from ThreadLoaded; while it is null the open-uri action does nothing and collapsing
     * does not make the item visible.
     */
    var threadUri: Uri? = null
    var isLocal: Boolean = false
    /**
     * Read by onCreateOptionsMenu to decide whether the open-uri item is inflated at all; saved
     * and restored across recreation.
     */
    var openUriMenuItemVisible: Boolean = false

    /**
     * Created in onCreate only when the activity is not finishing; the ScrollChanged branch
     * dereferences it with !!.
     */
    var toolbarHelper: ToolbarHelper? = null
    /**
     * Pixels the header can scroll before it counts as collapsed, set in onCreate as app bar
     * height minus action bar size.
     */
    var appBarScrollRange: Int = 0

    final override fun analyticsScreen(): AnalyticsScreen {
        val screen = AnalyticsScreens.of("screen_name", "deal")

        val analyticsParams = screen.properties
        screen.putLong(threadId, "thread_id")
        // The tracking string is only added to the screen properties when present, so otherwise
        // thread_list_utm is absent.
        extraTrackingInformation?.let { analyticsParams["thread_list_utm"] = it }

        return screen
    }

    final override fun layoutResId() = R.layout.activity_deal_thread

    final override fun setProgressVisible(isPosting: Boolean) {
        // When posting ends the open-uri item is hidden and h() is called; while posting nothing
        // changes.
        if (!isPosting) {
            openUriMenuItemVisible = false
            h()
        }
    }

    final override fun getScreenName(): String {
        return "deal"
    }

    open fun getThreadType(): String = "deal"

    final override fun bindViewState(viewState: ThreadViewState) {
        when (viewState) {
            is CommentSortChanged -> {
                commentSortBy = viewState.sortBy
            }

            is ScrollChanged -> {
                val range = appBarScrollRange
                // offset is clamped to range, and -1 is taken as fully scrolled: with range 200,
                // offsets 500 and -1 both become 200 while 50 stays 50.
                var offset = minOf(viewState.offset, range)
                val helper = toolbarHelper!!
                if (offset == -1) {
                    offset = range
                }
                val translation = -offset
                val activity = helper.activity
                // Both toolbar drawables are loaded again on each scroll event and may be null, in
                // which case their tint step is skipped but the null is still set on the toolbar
                // below.
                val buttonDrawable = ResourcesCompat.getDrawable(
                    activity.resources, R.drawable.bg_toolbar_button, null
                ) as LayerDrawable?
                val menuDrawable = ResourcesCompat.getDrawable(
                    activity.resources, R.drawable.bg_toolbar_menu, null
                ) as LayerDrawable?
                val window = activity.window
                WindowStyler.applyScrollState(
                    window,
                    helper.activity,
                    range,
                    translation,
                    false,
                    ThemeAttr(R.attr.colorSurface),
                    ThemeAttr(R.attr.colorPrimary)
                )

                // Fade the toolbar background in as the header scrolls away
                val headerToolbar = helper.toolbar
                val background = headerToolbar.background
                if (background != null) {
                    val scrolled = -translation
                    if (scrolled >= range) {
                        background.alpha = 255
                    } else {
                        // Alpha grows linearly with the scrolled distance in integer math: with
                        // range 200 and 50 scrolled, 50 * 255 / 200 gives 63, and at or past the
                        // range the background is fully opaque.
                        background.alpha = scrolled * 255 / range
                    }
                }

                val buttonColor = helper.buttonBackgroundColor
                val navIcon = if (buttonDrawable != null) {
                    val navBackground =
                        buttonDrawable.findDrawableByLayerId(R.id.nav_button_background) as GradientDrawable
                    val icon = buttonDrawable.findDrawableByLayerId(R.id.nav_button_icon)
                    navBackground.setColor(buttonColor)
                    ToolbarHelper.updateButtonShape(navBackground, translation, range)
                    icon
                } else {
                    null
                }
                val endColor = helper.endIconColor
                val startColor = helper.startIconColor
                if (navIcon != null) {
                    // mutate() keeps the tint from spreading to other users of the same drawable;
                    // the fraction is scrolled over range, so 50 of 200 blends a quarter of the
                    // way from startColor to endColor.
                    navIcon.mutate().setTint(
                        ColorUtils.blendARGB(startColor, endColor, (-translation).toFloat() / range)
                    )
                }
                val menuIcon = if (menuDrawable != null) {
                    val menuBackground =
                        menuDrawable.findDrawableByLayerId(R.id.menu_button_background) as GradientDrawable
                    val icon = menuDrawable.findDrawableByLayerId(R.id.menu_button_icon)
                    menuBackground.setColor(buttonColor)
                    ToolbarHelper.updateButtonShape(menuBackground, translation, range)
                    icon
                } else {
                    null
                }
                if (menuIcon != null) {
                    // Same blend as the navigation icon, so both icons change color together.
                    menuIcon.mutate().setTint(
                        ColorUtils.blendARGB(startColor, endColor, (-translation).toFloat() / range)
                    )
                }
                // The drawables are assigned again on each event so the toolbar shows the updated
                // shapes and colors.
                headerToolbar.navigationIcon = buttonDrawable
                headerToolbar.overflowIcon = menuDrawable

                // Show the open-uri menu item only once the header is fully collapsed
                if (offset >= range) {
                    // isCollapsed makes the menu change happen only when the header crosses into
                    // collapse, not on every event past the range; the item is shown only if a
                    // presenter exists and a thread uri is known.
                    if (!helper.isCollapsed) {
                        helper.isCollapsed = true
                        if (activity.threadPresenter != null) {
                            activity.openUriMenuItemVisible = activity.threadUri != null
                            activity.h()
                        }
                    }
                } else if (helper.isCollapsed) {
                    // Scrolling back below the range hides the item again, once per crossing.
                    helper.isCollapsed = false
                    if (activity.threadPresenter != null) {
                        activity.openUriMenuItemVisible = false
                        activity.h()
                    }
                }
            }

            is ThreadLoaded -> {
                val threadDetails = viewState.details
                // These details feed the menu: threadUri is the target of the open action and
                // isLocal picks the item's icon.
                threadTypeId = threadDetails.type.id
                threadUri = threadDetails.uri
                isLocal = threadDetails.isLocal
            }
        }
    }

    final override fun showUpdatePendingOnboarding() {
        // The popover is attached to the activity's root content view and slides in and out at the
        // top.
        val targetView = findViewById<ViewGroup>(android.R.id.content)

        val inflater = LayoutInflater.from(this)
        val enterAnimation = AnimationUtils.loadAnimation(this, R.anim.popover_slide_in_top)
        val exitAnimation = AnimationUtils.loadAnimation(this, R.anim.popover_slide_out_top)

        OnboardingPopover(inflater, enterAnimation, exitAnimation, 0).show(
            targetView,
            R.drawable.ic_update_pending_48dp,
            R.string.onboarding_update_pending_edition_title,
            R.string.onboarding_update_pending_edition_description,
            ContextCompat.getColor(this, R.color.thread_detail_update_pending_onboarding_background)
        )
    }

    final override fun dispatcher(): Dispatcher {
        return backDispatcher
    }

    final override fun getExpandTarget(): View {
        return toolbar
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        ActivityInjector.inject(this)

        super.onCreate(savedInstanceState)

        val manager = supportFragmentManager
        if (savedInstanceState == null) {
            val args = intent.extras
            if (args != null) {
                // A fresh launch needs extras and a threadId of 0 or more; otherwise the activity
                // finishes without adding a fragment.
                if (threadId > -1L) {
                    // comment_id falls back to -1 because newIntent only writes it for ids above
                    // -1.
                    val commentId = args.getLong("com.seldera.apps.android.extra:comment_id", -1)
                    val goToBottom = args.getBoolean("com.seldera.apps.android.extra:go_to_bottom", false)
                    val askForHistoryItem =
                        args.getBoolean("com.seldera.apps.android.extra:ask_for_history_item", false)
                    val reorderMainCommentDetailActivityToFront = args
                        .getBoolean("com.seldera.apps.android.extra:reorder_main_comment_detail_activity_to_front", false)
                    // The CSAT parameters may be absent from the extras, in which case this value
                    // is null.
                    val showCsatParams = BundleExtras.getParcelableCompat(
                        args, "com.seldera.apps.android.extra:show_csat_params",
                        ShowCsatParams::class.java
                    )

                    threadPresenter =
                        ThreadDetailFragment.newInstance(
                            threadId,
                            threadTypeId,
                            reorderMainCommentDetailActivityToFront,
                            commentId,
                            goToBottom,
                            extraTrackingInformation,
                            recombeeRecommendationId,
                            showCsatParams,
                            askForHistoryItem
                        )
                    // The tag must match the findFragmentByTag lookup on the restore path.
                    manager.beginTransaction()
                        .add(
                            R.id.content, threadPresenter!!,
                            "ThreadDetailFragment"
                        )
                        .commit()
                } else {
                    finish()
                }
            } else {
                finish()
            }
        } else {
            // After recreation the fragment is only looked up; the two flags come back from
            // onSaveInstanceState, while threadUri stays null until the next ThreadLoaded.
            threadPresenter = manager.findFragmentByTag("ThreadDetailFragment") as ThreadDetailFragment?

            openUriMenuItemVisible =
                savedInstanceState.getBoolean(KEY_OPEN_URI_MENU_ITEM_VISIBLE)
            isLocal = savedInstanceState.getBoolean(KEY_IS_LOCAL)
        }

        val extras = Bundle()
        extras.putLong("thread_id", threadId)

        // Display UI
        if (!isFinishing) {
            // Everything below is skipped when the activity is finishing, which leaves
            // toolbarHelper null.
            ViewModelBinder.bind(
                this,
                ViewModelProvider(this, viewModelFactory).get(CommentViewModel::class.java)
            )

            toolbarHelper = ToolbarHelper(this, toolbar)

            val appBarHeight =
                resources.getDimensionPixelSize(R.dimen.deal_thread_activity_app_bar_height)
            val typedArray = obtainStyledAttributes(intArrayOf(R.attr.actionBarSize))
            // The action bar size comes from the theme attribute, defaulting to 0 if it is absent,
            // and the TypedArray is recycled right after reading it.
            val actionBarSize = typedArray.getDimensionPixelSize(0, 0)
            typedArray.recycle()

            // For example, a 256 px app bar and a 56 px action bar give a scroll range of 200 px.
            appBarScrollRange = appBarHeight - actionBarSize
        }
    }

    final override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is only built while the open-uri item is visible, so with the flag off the menu
        // has no open-uri entry.
        if (openUriMenuItemVisible) {
            menuInflater.inflate(R.menu.activity_deal_thread, menu)

            val menuItem = menu.findItem(R.id.menu_open_thread_uri)

            // Local threads get the local icon and others the get-deal icon; if no drawable loads,
            // the item is left without an icon.
            val icon = ViewUtils.loadDrawable(
                this, if (isLocal)
                    R.drawable.ic_local
                else
                    R.drawable.ic_get_deal_24dp
            )

            if (icon != null) {
                ViewUtils.tintDrawable(icon, ContextCompat.getColor(this, R.color.white_navigation_icon), true)
            }

            menuItem.icon = icon
        }

        return super.onCreateOptionsMenu(menu)
    }

    final override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.menu_open_thread_uri -> {
                threadUri?.let {
                    // The uri opens through a chooser for ACTION_VIEW; the item counts as handled
                    // even when no uri is known.
                    startActivity(Intent.createChooser(Intent(Intent.ACTION_VIEW, it),
                        getString(R.string.intent_chooser_open_with)))
                }
                true
            }

            else -> super.onOptionsItemSelected(menuItem)
        }
    }

    final override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // Both keys are read back in onCreate's restore branch.
        savedInstanceState.putBoolean(KEY_OPEN_URI_MENU_ITEM_VISIBLE, openUriMenuItemVisible)
        savedInstanceState.putBoolean(KEY_IS_LOCAL, isLocal)
    }

    companion object {
        private const val KEY_OPEN_URI_MENU_ITEM_VISIBLE =
            "com.seldera.apps.android:key:open_uri_menu_item_visible"
        private const val KEY_IS_LOCAL = "com.seldera.apps.android:key:is_local"

        /**
         * Builds the launch intent; optional values are only written when they carry something, so
         * onCreate's defaults apply otherwise: a commentId of -1 is left out and read back as -1,
         * and empty tracking or recommendation strings are omitted.
         */
        @JvmStatic
        fun newIntent(
            context: Context,
            analyticsContext: OcularContext,
            withNewDocument: Boolean,
            threadId: Long,
            threadTypeId: Long,
            commentId: Long,
            goToBottom: Boolean,
            isModeration: Boolean,
            trackingInformation: String?,
            recombeeRecommendationId: String?,
            reorderMainCommentDetailActivityToFront: Boolean,
            showCsatParams: ShowCsatParams?,
            askForHistoryItem: Boolean
        ): Intent {
            val intent = Intent(context, DealThreadActivity::class.java)

            intent.putExtra("com.seldera.apps.android.extra:thread_id", threadId)
            intent.putExtra("com.seldera.apps.android.extra:thread_type_id", threadTypeId)

            if (commentId > -1) {
                intent.putExtra("com.seldera.apps.android.extra:comment_id", commentId)
            }

            intent.putExtra("com.seldera.apps.android.extra:go_to_bottom", goToBottom)
            intent.putExtra("com.seldera.apps.android.extra:moderation", isModeration)

            intent.putExtra("com.seldera.apps.android.extra:ocular_context", analyticsContext)

            if (!TextUtils.isEmpty(trackingInformation)) {
                intent.putExtra("com.seldera.apps.android.extra:extra_tracking_information", trackingInformation)
            }

            if (!TextUtils.isEmpty(recombeeRecommendationId)) {
                intent.putExtra("com.seldera.apps.android.extra:recombee_recommendation_id", recombeeRecommendationId)
            }

            intent.putExtra(
                "com.seldera.apps.android.extra:reorder_main_comment_detail_activity_to_front",
                reorderMainCommentDetailActivityToFront
            )

            if (withNewDocument) {
                // withNewDocument only adds FLAG_ACTIVITY_SINGLE_TOP, which reuses an instance
                // already at the top of the task instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }

            // showCsatParams is written even when it is null.
            intent.putExtra("com.seldera.apps.android.extra:show_csat_params", showCsatParams)
            intent.putExtra("com.seldera.apps.android.extra:ask_for_history_item", askForHistoryItem)

            return intent
        }
    }
}

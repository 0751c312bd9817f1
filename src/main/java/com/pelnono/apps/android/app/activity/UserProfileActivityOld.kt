/*
 * Shows a user's profile header above a tabbed view-pager fragment. The user id comes from the
 * launching intent, from saved state or from a later intent, and a cursor query on the users
 * provider supplies the name, title, join date, follow and message flags and up to four top
 * badges. Three API loaders fetch the user, follow them or ignore them, and their result codes
 * become empty views, popovers or calls to ErrorHandler. userId and loggedInUserId are shared by
 * the menu, the buttons and every loader's extras, and both survive recreation through saved
 * state. When doFirstRequest is set, a cursor result starts the first network fetch; refresh,
 * retry and an OK edit result call loadUser again.
 */
package com.pelnono.apps.android.app.activity

import usermodel.TitleStyle
import dbloader.ColumnCursorLoader
import app.startup.ErrorHandler
import support.ProviderUris
import log.Logger
import logsource.LogLevel
import session.SessionManager
import session.ShareHelper
import styling.WindowStyler
import app.ui.threads.AnalyticsScreen
import app.ui.threads.PlaceholderStyler
import media.ImageInfo
import binding.DrawableTarget
import binding.ViewPagerBinder
import textalign.Alignment
import ui.ViewUtils
import screens.AnalyticsScreens
import app.headertab.HeaderActivity
import listeners.ButtonClickListener
import app.loader.FollowUserLoader
import app.loader.IgnoreUserLoader
import app.loader.InboxStatusLoader
import app.dispatch2.Dispatcher
import profile.ViewPagerFragment
import app.session.ConversationsApi
import app.session.ConversationsRepository
import app.session.FetchStep
import api.FollowApi
import api.IgnoreApi
import api.IgnoreRepository
import popover.PopoverView
import comments.CommentViewModel
import badges.BadgeViewModel
import query.UserQuery
import titlestyles.TitleStyleParser
import dates.DateFormatter
import dateformat.DateFormatOptions
import placeholder.PlaceholderStyle
import theming.ThemeAttrs
import cachekeys.ImageKeys
import viewmodelbinding.ViewModelBinder
import injection.Injector
import contextual.ContextAware
import network.ApiLoader
import com.seldera.apps.android.R
import com.pelnono.analytics.model.OcularContext
import com.pelnono.apps.android.widget.EmptyView
import com.pelnono.calltoactions.PepperCallToActionsButton
import com.pelnono.calltoactions.PepperCallToActionsLayout
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.u0_2
import h2.a_2
import i2.b_2
import javax.inject.Inject

/**
 * Two loader families meet here. The cursor query on loader_query_user is built by o, bound by A,
 * and r only checks its id. The API loaders are built by createLoader and answered by
 * onLoaderCompleted and onLoaderReset.
 */
class UserProfileActivityOld : HeaderActivity(), a_2<Cursor>, ContextAware {

    @Inject
    lateinit var followApi: FollowApi

    /**
     * Not injected: onCreate builds it from resources, and A reuses it for every join date it
     * formats.
     */
    lateinit var dateFormatter: DateFormatter

    /**
     * Handed to FollowUserLoader together with followApi whenever createLoader builds the follow
     * loader.
     */
    @Inject
    lateinit var followRepository: FetchStep

    @Inject
    lateinit var ignoreApi: IgnoreApi

    @Inject
    lateinit var ignoreRepository: IgnoreRepository

    @Inject
    lateinit var userApi: ConversationsApi

    @Inject
    lateinit var userRepository: ConversationsRepository

    @Inject
    lateinit var viewPagerBinder: ViewPagerBinder

    /**
     * Returned unchanged by getHeaderAdapter.
     */
    @Inject
    lateinit var headerAdapter: Dispatcher

    @Inject
    lateinit var sessionManager: SessionManager

    /**
     * Used in onCreate to obtain the CommentViewModel that gets bound and an ImageInfo view model.
     */
    @Inject
    lateinit var viewModelFactory: u0_2


    /**
     * These views are looked up in onCreate only when the activity is not finishing, so no code
     * may touch them after an early finish().
     */
    lateinit var callToActionsLayout: PepperCallToActionsLayout
    lateinit var followButton: PepperCallToActionsButton
    lateinit var messageButton: PepperCallToActionsButton
    lateinit var userTitleView: TextView
    lateinit var dateJoinedView: TextView
    lateinit var badgesRow: View
    lateinit var firstBadge: ImageView
    lateinit var secondBadge: ImageView
    lateinit var thirdBadge: ImageView
    lateinit var fourthBadge: ImageView
    lateinit var additionalBadgeCount: TextView

    /**
     * -1 means no user. The value is replaced by intent extras, saved state, onNewIntent and the
     * users_id of the first cursor row.
     */
    var userId: Long = -1L
    var userName: String? = null
    var userTitle: String? = null
    var titleStyle: TitleStyle? = null
    var userTypeIconUrl: String? = null
    /**
     * Read from the intent on every creation, including restores, and passed to the get-user
     * loader by loadUser.
     */
    var askForHistoryItem: Boolean = false
    var followable: Boolean = false
    /**
     * Compared with userId to decide own-profile behaviour: the edit menu, the hidden follow
     * button, the hidden message button and the arg:logged_in_user extra.
     */
    var loggedInUserId: Long = -1L
    /**
     * canIgnore and ignored come from the cursor in A and decide which of the ignore and unignore
     * menu items onPrepareOptionsMenu shows.
     */
    var canIgnore: Boolean = false
    var ignored: Boolean = false

    /**
     * Stays null when onCreate finishes early or when no fragment is found under its tag on
     * restore; onNewIntent and A dereference it with !!.
     */
    var viewPagerFragment: ViewPagerFragment? = null

    /**
     * One buffer for formatting the join date, so A does not allocate a new builder for each
     * cursor result.
     */
    lateinit var dateJoinedBuilder: StringBuilder

    /**
     * Shows the success and error messages for the ignore loader, anchored on coordinatorLayout.
     */
    lateinit var popover: PopoverView

    lateinit var coordinatorLayout: ViewGroup

    /**
     * Order matters here. Injection happens before super.onCreate, the fragment is added or found
     * before any views are bound, and views and loaders are set up only if no early finish() took
     * place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the injected fields are set before any base-class setup
        // starts.
        Injector.inject(this)

        val intent = intent

        super.onCreate(savedInstanceState)


        dateJoinedBuilder = StringBuilder()

        val resources = resources
        val formatOptions = DateFormatOptions(true, true, false)
        dateFormatter = DateFormatter(resources, formatOptions, 0)

        // The popover slides in from the top and slides out to the top.
        popover = PopoverView(
            layoutInflater,
            AnimationUtils.loadAnimation(baseContext, R.anim.popover_slide_in_top),
            AnimationUtils.loadAnimation(baseContext, R.anim.popover_slide_out_top),
            0
        )

        askForHistoryItem =
            intent.getBooleanExtra("com.seldera.apps.android.extra:ask_for_history_item", false)

        // On a fresh start this manager adds the pager fragment; on restore it finds it again by
        // tag.
        val fragmentManager = F()

        // Only a fresh start reads the intent and adds a fragment. After recreation the existing
        // fragment is looked up instead, so a second copy is not stacked.
        if (savedInstanceState == null) {

            // If the argument for the user id is missing, finish the activity.
            val extras = intent.extras

            if (extras != null) {
                userId = extras.getLong("com.seldera.apps.android.extra:user_id", -1L)
                extras.getBoolean("com.seldera.apps.android.extra:has_user_type_banner", false)
                val tab = extras.getInt("com.seldera.apps.android.extra:tab", 0)
                val extraTrackingInformation =
                    extras.getString("com.seldera.apps.android.extra:extra_tracking_information")

                // A missing or negative id finishes the activity. For example, an intent without
                // the user_id extra yields -1, so finish() runs, and the isFinishing check below
                // then skips all view and loader setup.
                if (userId > -1L) {
                    val fragment = ViewPagerFragment()
                    // The fragment receives the user id, the initially selected tab (0 when the
                    // extra is absent) and the optional tracking string as its arguments.
                    fragment.N0(
                        o3.g_2.c(
                            Af.g_2("arg:user_id", userId),
                            Af.g_2("arg:selected_tab", tab),
                            Af.g_2("arg:extra_tracking_information", extraTrackingInformation)
                        )
                    )
                    viewPagerFragment = fragment

                    val transaction = androidx.lifecycle.k_2.l(fragmentManager, fragmentManager)
                    // This tag must match the string looked up in the restore branch below, or
                    // restored activities lose their fragment reference.
                    transaction.g(
                        R.id.content, fragment,
                        "UserProfileViewPagerFragment", 1
                    )
                    transaction.e(false)
                } else {
                    finish()
                }
            } else {
                finish()
            }
        } else {
            // The cast is nullable, so a missing fragment leaves viewPagerFragment null instead of
            // throwing.
            viewPagerFragment =
                fragmentManager.E(
                    "UserProfileViewPagerFragment"
                ) as ViewPagerFragment?
        }

        // Skips all binding when finish() was called above, so no cursor query is issued for
        // userId -1.
        if (!isFinishing) {
            ViewModelBinder.bind(
                this,
                T4.M_2(this, viewModelFactory).n(CommentViewModel::class.java)
            )

            // The saved values take precedence over whatever the intent branch set. The
            // fresh-start branch did not run in this case anyway.
            if (savedInstanceState != null) {
                userId = savedInstanceState.getLong(STATE_USER_ID, -1L)
                savedInstanceState.getBoolean(
                    STATE_HAS_USER_TYPE_BANNER,
                    false
                )
                userName = savedInstanceState.getString(STATE_USER_NAME)
            }

            coordinatorLayout = findViewById(R.id.coordinator_layout)
            callToActionsLayout =
                findViewById(R.id.layout_activity_user_profile_header_button_layout)
            followButton =
                findViewById(R.id.layout_activity_user_profile_header_button_follow)
            messageButton =
                findViewById(R.id.layout_activity_user_profile_header_button_message)
            val shareButton =
                findViewById<PepperCallToActionsButton>(R.id.layout_activity_user_profile_header_button_share)
            userTitleView =
                findViewById(R.id.layout_activity_user_profile_header_user_title)
            dateJoinedView =
                findViewById(R.id.layout_activity_user_profile_header_date_joined)
            firstBadge =
                findViewById(R.id.layout_activity_user_profile_header_first_badge)
            secondBadge =
                findViewById(R.id.layout_activity_user_profile_header_second_badge)
            thirdBadge =
                findViewById(R.id.layout_activity_user_profile_header_third_badge)
            fourthBadge =
                findViewById(R.id.layout_activity_user_profile_header_fourth_badge)
            additionalBadgeCount = findViewById(
                R.id.layout_activity_user_profile_header_additional_badge_count
            )
            badgesRow =
                findViewById(R.id.layout_activity_user_profile_header_badges_row)

            // Each listener gets a distinct index: 0 for follow, 1 for message, 2 for share and 3
            // for the badges row.
            followButton.setOnClickListener(ButtonClickListener(this, 0))
            messageButton.setOnClickListener(ButtonClickListener(this, 1))
            shareButton.setOnClickListener(ButtonClickListener(this, 2))
            badgesRow.setOnClickListener(ButtonClickListener(this, 3))

            // On a fresh start the id comes from the current session, on restore from saved state.
            // A missing session user id maps to -1.
            if (savedInstanceState == null) {
                val accountState = sessionManager.accountState
                loggedInUserId = accountState.userId ?: -1L
            } else {
                loggedInUserId = savedInstanceState.getLong(
                    STATE_LOGGED_IN_USER_ID,
                    loggedInUserId
                )
            }

            descriptionView.ellipsize = TextUtils.TruncateAt.END

            val loaderManager = E3.d_2.n(this)

            // If the check finds nothing, the query starts with the user id in its extras;
            // otherwise the same id is requested with null extras. o dereferences extras with !!,
            // so any call that makes o build a new query must pass extras.
            if (loaderManager.p<Any>(R.id.loader_query_user) == null) {
                val loaderExtras = Bundle(1)
                loaderExtras.putLong(ARG_USER_ID, userId)
                loaderManager.u(
                    R.id.loader_query_user,
                    loaderExtras,
                    this
                )
            } else {
                loaderManager.u(
                    R.id.loader_query_user,
                    null,
                    this
                )
            }
        }

        T4.M_2(this, viewModelFactory).n(ImageInfo::class.java)
        // Only binds the pager when a fragment exists; after an early finish() this is skipped.
        viewPagerFragment?.let {
            viewPagerBinder.bind(this, this, it.pager, sessionManager)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_user_profile, menu)

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Handles a new intent delivered to this existing activity. It can switch the tab, and it can
     * switch the whole profile to another user.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        Logger.log(LogLevel.LEGACY_JAVA,
            TAG,
            "onNewIntent() intent = $intent",
            null
        )

        val extras = intent.extras

        if (extras != null) {
            // A tab switch needs the pager fragment; the !! below throws if onCreate finished
            // before creating one.
            if (extras.containsKey("com.seldera.apps.android.extra:tab")) {
                val tab = extras.getInt("com.seldera.apps.android.extra:tab", 0)
                viewPagerFragment!!.viewPager.currentItem = tab
            }

            if (extras.containsKey("com.seldera.apps.android.extra:user_id")) {
                val newUserId = extras.getLong("com.seldera.apps.android.extra:user_id", -1L)

                // Reloads only for a different, valid id. Re-opening the current user, or passing
                // -1, leaves everything as it is.
                if (userId != newUserId && newUserId > -1L) {
                    // The cached name, title, style and icon belong to the old user and are
                    // cleared, so nothing stale is shown until the new cursor rows arrive.
                    userId = newUserId
                    userName = null
                    userTitle = null
                    titleStyle = null
                    userTypeIconUrl = null

                    extras.getBoolean("com.seldera.apps.android.extra:has_user_type_banner", false)
                    // Clears the profile URL that open-in-browser reads, so the old user's page
                    // cannot be opened while the new one loads.
                    subtitle = null

                    val extraTrackingInformation =
                        extras.getString("com.seldera.apps.android.extra:extra_tracking_information")

                    // Pushes the new id and tracking string into the fragment's BadgeViewModel so
                    // its tabs switch users too.
                    val badgeViewModel = viewPagerFragment!!.viewModelLazy.value as BadgeViewModel
                    badgeViewModel.userQuery.l(
                        UserQuery(
                            if (userId != -1L) userId else null,
                            extraTrackingInformation
                        )
                    )

                    // A checks this flag on the next cursor result and then starts one network
                    // fetch for the new user.
                    doFirstRequest = true

                    val loaderManager = E3.d_2.n(this)
                    val loaderExtras = Bundle(1)
                    loaderExtras.putLong(ARG_USER_ID, userId)
                    // Fresh extras carry the new id, so the selection built in o targets the new
                    // user.
                    loaderManager.w(
                        R.id.loader_query_user,
                        loaderExtras,
                        this
                    )
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            R.id.menu_edit -> {
                // Editing opens only on the user's own profile. The item is still consumed on
                // anyone else's profile.
                if (userId == loggedInUserId) {
                    val intent = Intent(this, AdvancedUserProfileEditionActivity::class.java)
                    intent.putExtra("com.seldera.apps.android.extra:user_id", userId)
                    startActivity(intent)
                }
                return true
            }

            R.id.menu_ignore -> {
                ignoreUser(true)
                return true
            }

            R.id.menu_report -> {
            }

            R.id.menu_unignore -> {
                ignoreUser(false)
                return true
            }

            R.id.menu_open_in_browser -> {
                // subtitle holds the users_pepper_url value named by getSubtitleColumn. When it is
                // empty, the item only logs.
                if (!TextUtils.isEmpty(subtitle)) {
                    ShareHelper.openInBrowser(this, subtitle)
                } else {
                    Logger.logWithDepth(LogLevel.LEGACY_JAVA,
                        TAG, "shareUser() " + "mPepperUrl is null.", 8)
                }
                return true
            }

            // Refreshes both halves of the screen: loadUser refetches the header user, and the
            // fragment is passed on so its current page can refresh.
            R.id.menu_refresh -> {
                loadUser()

                val fragment = viewPagerFragment
                if (fragment != null) {
                    kotlin.jvm.internal.k_2.c(fragment, fragment.Y())
                } else {
                    Logger.log(LogLevel.LEGACY_JAVA,
                        TAG,
                        "refreshDataForCurrentFragment: mFragment is null!",
                        null
                    )
                }
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }

        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // For example, with userId 42 and loggedInUserId 42, edit is shown and report is hidden. A
        // signed-out session (-1) never matches a valid userId.
        val own = userId == loggedInUserId

        (menu.findItem(R.id.menu_edit))?.isVisible = own

        menu.findItem(R.id.menu_report)?.isVisible = !own

        // ignore needs canIgnore and not ignored; unignore needs only ignored. So canIgnore=true,
        // ignored=false shows only ignore, while ignored=true shows only unignore.
        menu.findItem(R.id.menu_ignore)?.isVisible = canIgnore && !ignored

        menu.findItem(R.id.menu_unignore)?.isVisible = ignored

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()

        val accountState = sessionManager.accountState

        // Re-read on every resume, so the own-profile checks follow the current session rather
        // than the one seen at creation.
        loggedInUserId = accountState.userId ?: -1L
    }

    /**
     * Saves only the id, the name and the logged-in id. Everything else is rebuilt from the cursor
     * after onCreate restarts the query.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putLong(STATE_USER_ID, userId)
        outState.putString(STATE_USER_NAME, userName)
        outState.putLong(STATE_LOGGED_IN_USER_ID, loggedInUserId)
    }

    /**
     * Disables badge clicks while placeholders show; showHeader turns them back on.
     */
    override fun onPlaceholderStarted(styler: PlaceholderStyler) {
        badgesRow.isClickable = false

        val context = p.d_2(this, R.style.Theme_Pepper)

        val startColor =
            ThemeAttrs.resolveColor(context, R.attr.placeholderColorStart)
        val endColor = ThemeAttrs.resolveColor(context, R.attr.placeholderColorEnd)

        // The join-date placeholder keeps at least the dimension's minimum width, so it remains
        // visible while the text is still empty.
        var style = PlaceholderStyle(
            0f,
            endColor,
            startColor, true, true, false, 0, 0, 0, 0, 0, 0,
            context.resources
                .getDimensionPixelOffset(R.dimen.layout_activity_user_profile_date_joined_placeholder_min_width)
        )
        styler[dateJoinedView] = style

        // Each of the four badges gets its own rounded style built from the same corner-radius
        // dimension and the same theme colours.
        style = PlaceholderStyle(
            context.resources
                .getDimensionPixelOffset(R.dimen.layout_activity_user_badge_placeholder_corner_radius).toFloat(),
            endColor,
            startColor, true, false, false, 0, 0, 0, 0, 0, 0, 0
        )
        styler[firstBadge] = style

        style = PlaceholderStyle(
            context.resources
                .getDimensionPixelOffset(R.dimen.layout_activity_user_badge_placeholder_corner_radius).toFloat(),
            endColor,
            startColor, true, false, false, 0, 0, 0, 0, 0, 0, 0
        )
        styler[secondBadge] = style

        style = PlaceholderStyle(
            context.resources
                .getDimensionPixelOffset(R.dimen.layout_activity_user_badge_placeholder_corner_radius).toFloat(),
            endColor,
            startColor, true, false, false, 0, 0, 0, 0, 0, 0, 0
        )
        styler[thirdBadge] = style

        style = PlaceholderStyle(
            context.resources
                .getDimensionPixelOffset(R.dimen.layout_activity_user_badge_placeholder_corner_radius).toFloat(),
            endColor,
            startColor, true, false, false, 0, 0, 0, 0, 0, 0, 0
        )
        styler[fourthBadge] = style

        // The extra-count text gets a plain, square style with the same colours.
        style = PlaceholderStyle(
            0f,
            endColor,
            startColor, false, false, false, 0, 0, 0, 0, 0, 0, 0
        )
        styler[additionalBadgeCount] = style
    }

    /**
     * One cursor row arrives per top badge, in users_top_badges_order. Row 0 carries the user
     * fields and the first badge, and rows 1 to 3 carry badges two to four. For example, 6 rows
     * bind badges from rows 0, 1 and 2, then at row 3 hide the fourth badge and show "+3" (6 - 3),
     * and stop.
     */
    override fun A(
        loader: b_2<Cursor>,
        data: Cursor?
    ) {
        val cursor = data

        val loaderId = loader.a_3
        // Only the user query is expected here; any other id throws.
        if (loaderId != R.id.loader_query_user) {
            throw IllegalArgumentException("Unknown loader id: $loaderId")
        }

        // Get the top badges.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                val position = cursor.position
                val columnIndex =
                    cursor.getColumnIndex("users_top_badges_badge_id")

                if (position == 0) {
                    // The header fields are bound only when bindFields2 returns true for the first
                    // row.
                    if (bindFields2(cursor)) {
                        userId =
                            cursor.getLong(cursor.getColumnIndex("users_id"))

                        // The badge query is pushed again only once a username has been bound from
                        // the row.
                        if (!TextUtils.isEmpty(userName)) {
                            val badgeViewModel = viewPagerFragment!!.viewModelLazy.value as BadgeViewModel
                            badgeViewModel.userQuery.l(
                                UserQuery(
                                    if (userId != -1L) userId else null,
                                    null
                                )
                            )
                        }

                        dateFormatter.format(
                            dateJoinedBuilder,
                            cursor.getLong(cursor.getColumnIndex("users_joined")),
                        )
                        dateJoinedView.text = getString(
                            R.string.user_date_joined,
                            dateJoinedBuilder.toString(),
                        )

                        // The provider stores these flags as integers, and only the value 1 counts
                        // as true.
                        followable = cursor.getInt(cursor.getColumnIndex("users_followable")) == 1
                        val followed = cursor.getInt(cursor.getColumnIndex("users_followed")) == 1
                        val messageable = cursor.getInt(cursor.getColumnIndex("users_messageable")) == 1
                        canIgnore = cursor.getInt(cursor.getColumnIndex("users_can_ignore")) == 1
                        ignored = cursor.getInt(cursor.getColumnIndex("users_ignored")) == 1

                        refreshActions()

                        // Following yourself is prevented by disabling, unchecking and hiding the
                        // button.
                        if (userId == loggedInUserId) {
                            followButton.isEnabled = false
                            followButton.isChecked = false
                            followButton.visibility = View.GONE
                        } else {
                            followButton.isEnabled = followable
                            followButton.isChecked = followed
                            followButton.visibility = View.VISIBLE
                        }

                        // For example, loggedInUserId -1 or viewing your own profile hides the
                        // button; a signed-in viewer of a non-messageable user sees it, but
                        // disabled.
                        val signedIn =
                            loggedInUserId > -1L && userId != loggedInUserId && sessionManager.accountState.isLoggedIn
                        val visible = signedIn
                        val enabled = signedIn && messageable

                        messageButton.visibility =
                            if (visible) View.VISIBLE else View.GONE
                        messageButton.isEnabled = enabled

                        // A null badge id on the first row means the user has no top badges, so
                        // the whole badges row is hidden.
                        if (cursor.isNull(columnIndex)) {
                            firstBadge.visibility = View.GONE
                            secondBadge.visibility = View.GONE
                            thirdBadge.visibility = View.GONE
                            fourthBadge.visibility = View.GONE
                            additionalBadgeCount.visibility = View.VISIBLE
                            additionalBadgeCount.text = "0"
                            badgesRow.visibility = View.GONE
                        } else {
                            additionalBadgeCount.visibility = View.GONE
                            badgesRow.visibility = View.VISIBLE

                            // The row count equals the number of top badges, because the query
                            // returns one row per badge.
                            val rowCount = cursor.getCount()

                            when {
                                rowCount == 1 -> {
                                    firstBadge.visibility = View.VISIBLE
                                    secondBadge.visibility = View.GONE
                                    thirdBadge.visibility = View.GONE
                                    fourthBadge.visibility = View.GONE
                                }
                                rowCount == 2 -> {
                                    firstBadge.visibility = View.VISIBLE
                                    secondBadge.visibility = View.VISIBLE
                                    thirdBadge.visibility = View.GONE
                                    fourthBadge.visibility = View.GONE
                                }
                                rowCount == 3 -> {
                                    firstBadge.visibility = View.VISIBLE
                                    secondBadge.visibility = View.VISIBLE
                                    thirdBadge.visibility = View.VISIBLE
                                    fourthBadge.visibility = View.GONE
                                }
                                rowCount == 4 -> {
                                    firstBadge.visibility = View.VISIBLE
                                    secondBadge.visibility = View.VISIBLE
                                    thirdBadge.visibility = View.VISIBLE
                                    fourthBadge.visibility = View.VISIBLE
                                }
                                // With more than four badges only three images are shown; the
                                // fourth slot becomes the "+N" count when row 3 is reached.
                                rowCount > 4 -> {
                                    firstBadge.visibility = View.VISIBLE
                                    secondBadge.visibility = View.VISIBLE
                                    thirdBadge.visibility = View.VISIBLE
                                    fourthBadge.visibility = View.GONE
                                }
                            }

                            WindowStyler.bindImage(firstBadge, true, cursor)
                        }
                    }
                } else if (position == 1) {
                    WindowStyler.bindImage(secondBadge, true, cursor)
                } else if (position == 2) {
                    WindowStyler.bindImage(thirdBadge, true, cursor)
                } else if (position == 3) {
                    // With exactly 4 rows the fourth image is bound. With more rows the count
                    // shows the badges beyond the first three, for example 5 rows give "+2".
                    val rowCount = cursor.getCount()

                    if (rowCount > 4) {
                        fourthBadge.visibility = View.GONE
                        additionalBadgeCount.visibility = View.VISIBLE
                        additionalBadgeCount.text = "+" + (rowCount - 3)
                    } else {
                        fourthBadge.visibility = View.VISIBLE
                        additionalBadgeCount.visibility = View.GONE

                        WindowStyler.bindImage(fourthBadge, true, cursor)
                    }

                    // Rows past the fourth are never bound, because they can only add to the
                    // count.
                    break
                }
            } while (cursor.moveToNext())
        }

        // Clearing the flag first means later cursor updates, such as those after the fetch writes
        // new data, do not start another fetch.
        if (doFirstRequest) {
            doFirstRequest = false
            loadUser()
        }
    }

    /**
     * Builds the users query: the projection below, a users_id selection taken from extras, and
     * badge ordering. extras must be non-null and carry ARG_USER_ID.
     */
    override fun o(loaderId: Int, extras: Bundle?): b_2<Cursor> = when (loaderId) {
        R.id.loader_query_user -> {
            val columns = arrayOf(

                "users_id",
                "users_username",
                "users_title",
                "users_title_style",
                "users_user_type_icon_url",
                "users_status",
                "users_description",
                "users_icon_detail_url",
                "users_joined",
                "users_followable",
                "users_followed",
                "users_messageable",
                "users_can_ignore",
                "users_ignored",
                "users_pepper_url",
                "users_top_badges_badge_id",
                "user_statistics_deal_count",
                "user_statistics_follower_count",
                "badges_uri_large_large",
                "badges_image_greyscale_uri_large",
                "user_type_banners_banner_display_type",
                "user_type_banners_title",
                "user_type_banners_title_style",
                "user_type_banners_description",
                "user_type_banners_button_1_text",
                "user_type_banners_destination_1",
                "user_type_banners_background_style",
                "user_type_banners_expanded_by_default",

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
                "criteria_user_id"
            )

            // A missing id becomes -1 and selects "users_id = -1".
            val userId = extras!!.getLong(ARG_USER_ID, -1L)
            val selection = "users_id = ?"
            val selectionArgs = arrayOf(userId.toString())
            // This ordering is what lets A treat rows 0 to 3 as badges one to four.
            val sortOrder = "users_top_badges_order"
            ColumnCursorLoader(
                baseContext,
                ProviderUris.USERS,
                columns,
                selection,
                selectionArgs,
                sortOrder
            )
        }
        else -> throw IllegalArgumentException("Unknown loader id: $loaderId")
    }

    /**
     * Every event carries screen_name=user_profile plus the current userId. onLoaderCompleted adds
     * an action key for follow errors.
     */
    override fun createScreenEvent(): AnalyticsScreen {
        val screenEvent = AnalyticsScreens.create("screen_name", "user_profile")
        screenEvent.put(userId, "user_id")
        return screenEvent
    }

    /**
     * Built fresh on each call, so it reflects the userId current at that moment.
     */
    override fun getOcularContext(): OcularContext =
        createScreenEvent().toOcularContext()

    override fun getLayoutResId(): Int {
        return R.layout.activity_user_profile_old
    }

    /**
     * These three API loader ids are the ones createLoader, onLoaderCompleted and onLoaderReset
     * accept; any other id makes them throw.
     */
    override fun getRestoredLoaderIds(which: Int): IntArray =
        intArrayOf(
            R.id.loader_get_user,
            R.id.loader_post_user_follow,
            R.id.loader_post_user_ignore,
            0
        )

    /**
     * The extras come from the caller. loadUser and ignoreUser put ARG_USER_ID and their own keys
     * into them before starting the loader.
     */
    override fun createLoader(
        loaderId: Int,
        extras: Bundle
    ): ApiLoader =
        when (loaderId) {
            R.id.loader_get_user -> {
                InboxStatusLoader(
                    baseContext,
                    userApi,
                    userRepository,
                    extras
                )
            }
            R.id.loader_post_user_follow -> {
                FollowUserLoader(
                    baseContext,
                    extras,
                    followApi,
                    followRepository
                )
            }
            R.id.loader_post_user_ignore -> {
                IgnoreUserLoader(
                    baseContext,
                    extras,
                    ignoreApi,
                    ignoreRepository
                )
            }
            else -> throw  IllegalArgumentException(
                "Unknown loader id = " + loaderId
            )
        }

    override fun onLoaderCompleted(
        loaderId: Int,
        loader: ApiLoader,
        resultCode: Int,
        extras: Bundle
    ) {
        when (loaderId) {
            // A success code does nothing here. The deleted and not-found codes swap the screen
            // for the matching empty view, and every other code goes to requestData together with
            // the extras.
            R.id.loader_get_user -> {
                when (resultCode) {
                    1 -> {}

                    61520 -> {
                        emptyView.setType(EmptyView.Type.USER_DELETED)
                        showEmptyView()
                    }

                    61534 -> {
                        emptyView.setType(EmptyView.Type.USER_NOT_FOUND)
                        showEmptyView()
                    }

                    else -> requestData(resultCode, extras)
                }
            }
            R.id.loader_post_user_follow -> {
                // Success and the two other listed codes are silent. Not-found shows the empty
                // view, and anything else reaches ErrorHandler with the screen event tagged
                // action=user_following.
                when {
                    resultCode == 1 ||
                            resultCode == 61444 ||
                            resultCode == 61487 -> {}
                    resultCode == 61534 -> {
                        emptyView.setType(EmptyView.Type.USER_NOT_FOUND)
                        showEmptyView()
                    }
                    else -> {
                        val screenEvent = createScreenEvent()
                        screenEvent.put("user_following", "action")
                        ErrorHandler.handle(
                            this,
                            resultCode,
                            extras,
                            screenEvent.toOcularContext()
                        )
                    }
                }
            }
            R.id.loader_post_user_ignore -> {
                when (resultCode) {
                    1 -> {
                        // arg:ignore is the flag ignoreUser stored, so the popover text matches
                        // the request. For example, ignoreUser(false) shows the unmuted title and
                        // message.
                        val ignore = extras.getBoolean("arg:ignore")
                        popover.show(
                            coordinatorLayout,
                            R.drawable.ic_mascot_nerd_48dp,
                            if (ignore) R.string.popover_user_muted_title else R.string.popover_user_unmuted_title,
                            if (ignore) R.string.popover_user_muted_message else R.string.popover_user_unmuted_message,
                            r1.h_2.getColor(baseContext, R.color.popover_success)
                        )
                    }
                    // Reuses the error mascot and colour with the already-muted message.
                    61517 -> {
                        popover.show(
                            coordinatorLayout,
                            R.drawable.ic_mascot_oops_48dp,
                            R.string.popover_error,
                            R.string.popover_user_already_muted_message,
                            r1.h_2.getColor(baseContext, R.color.popover_error)
                        )
                    }

                    61534 -> {
                        emptyView.setType(EmptyView.Type.USER_NOT_FOUND)
                        showEmptyView()
                    }

                    61536 -> {
                        popover.show(
                            coordinatorLayout,
                            R.drawable.ic_mascot_oops_48dp,
                            R.string.popover_user_not_muted_title,
                            R.string.popover_user_not_muted_message,
                            r1.h_2.getColor(baseContext, R.color.popover_error)
                        )
                    }

                    else -> ErrorHandler.handle(
                        this,
                        resultCode,
                        extras,
                        getOcularContext()
                    )
                }
            }
            else -> throw IllegalArgumentException(
                "Unknown loader id = " + loaderId
            )
        }
    }

    override fun onLoaderReset(
        loaderId: Int,
        loader: ApiLoader
    ) {
        // The known loaders keep no references here, so a reset needs no cleanup; unknown ids
        // still throw.
        when (loaderId) {
            R.id.loader_get_user -> {
            }
            R.id.loader_post_user_follow -> {
            }
            R.id.loader_post_user_ignore -> {
            }
            else -> throw IllegalArgumentException(
                "Unknown loader id = " + loaderId
            )
        }
    }

    /**
     * Fills the name, type icon URL, title and title style from the first row, then picks one of
     * three title-view states: banned, hidden, or styled with an icon.
     */
    override fun bindExtraFields(cursor: Cursor) {
        userName = cursor.getString(cursor.getColumnIndex("users_username"))
        titleView.text = userName

        userTypeIconUrl = cursor.getString(
            cursor.getColumnIndex("users_user_type_icon_url")
        )

        // The status must equal BANNED_STATUS exactly; any other value, including null, counts as
        // not banned.
        val banned =
            BANNED_STATUS == cursor.getString(
                cursor.getColumnIndex("users_status")
            )

        // A banned user's stored title is replaced by the banned string, and that text is shown
        // with the blocked icon in the error colour.
        userTitle = if (banned) getString(R.string.user_title_banned) else cursor.getString(
            cursor.getColumnIndex("users_title")
        )

        val titleStyleName = cursor.getString(
            cursor.getColumnIndex("users_title_style")
        )

        titleStyle = TitleStyleParser.parseStyle(titleStyleName)

        if (banned) {
            userTitleView.text = userTitle

            userTitleView.setBackgroundResource(
                R.drawable.bg_user_profile_title_default
            )
            ViewUtils.setTextIcon(
                this,
                userTitleView,
                R.drawable.ic_blocked,
                0,
                R.color.error_text,
                false
            )
            userTitleView.visibility = View.VISIBLE
        } else if (TextUtils.isEmpty(userTitle) || TextUtils.isEmpty(
                userTypeIconUrl
            ) || titleStyle == null
        ) {
            userTitleView.visibility = View.GONE
        } else {
            userTitleView.text = userTitle

            // Only DEFAULT and WITH_BACKGROUND_COLOR get a background; any other parsed style
            // clears it.
            if (titleStyle == TitleStyle.DEFAULT) {
                userTitleView.setBackgroundResource(R.drawable.bg_user_profile_title_default_old)
            } else if (titleStyle == TitleStyle.WITH_BACKGROUND_COLOR) {
                userTitleView.setBackgroundResource(R.drawable.bg_user_profile_title_colored)
            } else {
                userTitleView.background = null
            }

            val iconSize = resources
                .getDimensionPixelSize(R.dimen.layout_activity_user_profile_header_user_title_icon_size)

            // The request built below takes userTypeIconUrl, a square iconSize and a
            // DrawableTarget on userTitleView's start edge, so the icon is drawn beside the title
            // text.
            val iconRequestBuilder = p3.i(baseContext)
            iconRequestBuilder.c = userTypeIconUrl
            iconRequestBuilder.d(R.drawable.placeholder_circle_16dp)
            iconRequestBuilder.f(iconSize, iconSize)
            iconRequestBuilder.d = DrawableTarget(userTitleView, Alignment.START)
            iconRequestBuilder.e()
            val iconRequest = iconRequestBuilder.a()

            e3.a_2.a(iconRequest.a)
                .b(iconRequest)

            userTitleView.visibility = View.VISIBLE
        }
    }

    /**
     * Like the other column getters below, this names a column that is in the projection o
     * requests.
     */
    override fun getDescriptionColumn(): String {
        return "users_description"
    }

    /**
     * Uses the same 92dp user placeholder drawable for all three of its resource slots and keys
     * the request on the image cache directory.
     */
    override fun createImageRequest(): p3.k_2 {
        val builder = p3.i(baseContext)
        builder.m = ImageKeys.keyFor(
            ViewUtils.getImageCacheDir(baseContext)
        )
        builder.d(R.drawable.placeholder_user_image_92dp)
        builder.c(R.drawable.placeholder_user_image_92dp)
        builder.b(R.drawable.placeholder_user_image_92dp)
        builder.j = q3.d_2.EXACT
        return builder.a()
    }

    override fun getFirstHalfBackgroundRes(): Int =
        R.drawable.bg_user_profile_activity_header

    override fun getHeaderImageResId(): Int =
        R.drawable.placeholder_user_image_92dp

    override fun getImageUrlColumn(): String {
        return "users_icon_detail_url"
    }

    override fun getLeftCountColumn(): String {
        return "user_statistics_deal_count"
    }

    override fun getRightCountColumn(): String {
        return "user_statistics_follower_count"
    }

    override fun getLeftPluralRes(): Int {
        return R.plurals.user_deals
    }

    override fun getRightPluralRes(): Int {
        return R.plurals.user_followers
    }

    override fun getRightIconRes(): Int {
        return R.drawable.ic_followers_16dp
    }

    override fun getHeaderAdapter(): Dispatcher {
        return headerAdapter
    }

    override fun getCallToActionsLayout(): PepperCallToActionsLayout =
        callToActionsLayout

    override fun getSubtitleColumn(): String {
        // The subtitle read from this column is the URL that the open-in-browser menu item opens.
        return "users_pepper_url"
    }

    override fun getPlaceholderLineCount(): Int =
        1

    /**
     * A retry repeats the network fetch with the current userId and flags.
     */
    override fun onRetry() {
        loadUser()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Only an OK result under this request code reloads the user. Other request codes go to
        // the base class.
        if (requestCode == 49749) {
            if (resultCode == RESULT_OK) {
                loadUser()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * A keeps no reference to the cursor, so a reset only checks the loader id.
     */
    override fun r(loader: b_2<Cursor>) {
        val loaderId = loader.a_3
        if (loaderId != R.id.loader_query_user) {
            throw IllegalArgumentException("Unknown loader id: $loaderId")
        }
    }

    /**
     * The extras carry the user id and the requested state. onLoaderCompleted reads arg:ignore
     * back to choose the popover text.
     */
    fun ignoreUser(ignore: Boolean) {
        val extras = Bundle(2)

        extras.putLong(ARG_USER_ID, userId)
        extras.putBoolean("arg:ignore", ignore)

        E3.d_2.n(this).u(
            R.id.loader_post_user_ignore,
            extras,
            restoreCallback
        )
    }

    /**
     * Starts the network fetch for userId. arg:logged_in_user is true only when userId equals
     * loggedInUserId, and askForHistoryItem is passed on from the intent.
     */
    fun loadUser() {
        val extras = Bundle(3)

        extras.putLong(ARG_USER_ID, userId)
        extras.putBoolean(
            "arg:logged_in_user", loggedInUserId.equals(userId)
        )
        extras.putBoolean(ARG_ASK_FOR_HISTORY_ITEM, askForHistoryItem)

        E3.d_2.n(this).u(
            R.id.loader_get_user,
            extras,
            restoreCallback
        )
    }

    override fun showHeader() {
        super.showHeader()
        // Re-enables badge clicks that onPlaceholderStarted turned off.
        badgesRow.isClickable = true
    }

    companion object {
        private const val TAG = "UserProfileActivityOld"
        /**
         * These keys are written in onSaveInstanceState and read back in onCreate, so each pair
         * must stay equal.
         */
        private const val STATE_USER_ID = "state:user_id"
        private const val STATE_USER_NAME = "state:user_name"
        private const val STATE_LOGGED_IN_USER_ID =
            "state:logged_in_user_id"
        private const val STATE_HAS_USER_TYPE_BANNER =
            "state:has_user_type_banner"
        private const val BANNED_STATUS = "Banned"
        /**
         * The same key carries the user id for the cursor query built in o and for the API
         * loaders.
         */
        private const val ARG_USER_ID = "arg:user_id"
        private const val ARG_ASK_FOR_HISTORY_ITEM =
            "arg:ask_for_history_item"
    }
}

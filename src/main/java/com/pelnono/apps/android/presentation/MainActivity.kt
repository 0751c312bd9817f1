/*
 * Hosts the main screen. onCreate injects dependencies, hides the content view and hands
 * savedInstanceState to a callback that observes the UserZalleTor enabled flag. showMainContent is
 * the step that makes the content visible and builds the toolbar, header, bottom-navigation,
 * motion-layout and drawer delegates around one chosen BottomItem; it also runs after the
 * privacy-choices screen returns OK. The BottomItem is taken from a typed parcelable extra, then
 * from a Base64-encoded parcel extra, and otherwise from a home item whose tab comes from a
 * preference. onNewIntent routes later intents through the same decoding, and onSaveInstanceState
 * stores each delegate's state under its own key.
 */
package com.pelnono.apps.android.presentation

import kotlin.Pair as KeyValue
import androidx.lifecycle.ViewModelLazy as LazyViewModelDelegate
import com.pelnono.presentation.model.AccountDeletedState
import com.pelnono.presentation.model.ExplorationSource
import com.pelnono.presentation.model.ExplorationType
import com.pelnono.presentation.model.SortOrder
import app.startup.BackgroundStartupTask
import app.startup.DeferredTask
import com.pelnono.presentation.model.ExplorationDisplayImage
import com.pelnono.presentation.model.ExplorationDisplayType
import L8.ViewModelOwnerProvider
import L9.UserCallback
import app.logging.Logger
import N5.TaskExecutorProvider
import N8.NavigationDrawerDelegate
import Q4.HeaderParams
import app.session.SessionManager
import androidx.lifecycle.ViewModelProvider as AuthenticatorBundle
import Vd.LiveDataObserver
import Vd.PlayServicesChecker
import X.ActivityBundleCallback
import Z2.ActivityDelegate
import app.commands.GlobalCommandHandlerFactory
import Z2.UserActivityDelegate
import app.zalletor.UserZalleTorViewModel
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Base64
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.SavedStateViewModelBuilder
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.credentials.playservices.b_2
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment.SavedState
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import be.InAppUpdateDelegateFactory
import be.UpdateCheckCallback
import app.coroutines.CoroutineDispatchers
import app.coroutines.CoroutineLauncher
import com.seldera.apps.android.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.pelnono.apps.android.presentation.submissionform.PostThreadActivity
import com.pelnono.logging.exception.ExceptionLogger
import com.pelnono.logging.exception.LogException
import com.pelnono.presentation.exploration.ExplorationThreadListActivity
import com.pelnono.presentation.home.BottomItem
import com.pelnono.presentation.logout.LogoutActivity
import com.pelnono.presentation.model.Criteria
import com.pelnono.presentation.model.ExplorationDefinition
import com.pelnono.presentation.model.TopDisplay
import com.pelnono.presentation.submissionform.SubmissionFormNavigationSource
import com.pelnono.presentation.thread.ThreadType
import com.pelnono.presentation.thread.hottest.TimeFrame
import com.pelnono.searchview.SearchView
import app.widget.PopoverView
import ge.CommentViewModel
import app.account.AppPreferences
import notification.NotificationChannelRegistry
import app.dispatch2.ClearImageCacheClickListener
import app.dispatch2.Dispatcher
import app.coroutines.DispatcherProvider
import javax.inject.Inject
import androidx.appcompat.app.AppCompatDelegate as NightModeController
import androidx.appcompat.app.AppCompatActivity as RuntimeComponent
import k7.InAppUpdateDelegate
import kd.InAppReviewDelegateFactory
import kd.InAppReviewViewModel
import main.MainViewModel
import kd.MarkNoticeShownTask
import md.ExtendedFabViewModel
import n3.SearchViewDelegate
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import app.delegation.UniqueIdProvider
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import dagger.android.AndroidInjection
import app.threaddetail.ActivityCallback
import app.threaddetail.BottomNavigationBackStackDelegate
import app.threaddetail.BottomNavigationManager
import app.threaddetail.BottomNavigationViewDelegate
import app.threaddetail.ConsentResetJob
import app.threaddetail.InfoDialogAction
import app.threaddetail.MainActivityHeaderDelegate
import app.threaddetail.MainMotionLayoutDelegate
import app.threaddetail.ObserverWrapper
import app.threaddetail.OnboardingCompletionJob
import app.threaddetail.SaveOnboardingReminderJob
import app.threaddetail.ScheduleReminderNextMinuteJob
import app.threaddetail.ShowReminderNotificationJob
import app.threaddetail.ToolbarDelegate
import app.threaddetail.ViewModelFactoryProvider
import app.threaddetail.ViewModelStoreProvider
import app.userprofile.UserProfileViewModel
import androidx.core.content.ContextCompat
import s8.AndroidInjectorProvider
import t6.BrowserLauncher
import td.SavedStateFactoryAdapter
import te.SearchSuggestionsViewModel
import dagger.android.HasAndroidInjector as ContextAware
import app.session.ConversationsRepository
import yg.ViewModelBinder

@Suppress("SwallowedException", "LargeClass", "TooManyFunctions")
class MainActivity : RuntimeComponent(), ContextAware, AndroidInjectorProvider {

    /**
     * Session state shared with most of the screen: the hottest time frame for the home item, the
     * session, inbox and unread-activity observers, the drawer, the global command handler and the
     * account-deleted check.
     */
    @Inject
    lateinit var appInstanceInfoCache: SessionManager

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created in onCreate from baseContext, before anything can call showMainContent, which reads
     * the start-tab preference through it.
     */
    lateinit var defaultSharedPreferencesWrapper: NotificationChannelRegistry

    /**
     * The window's android.R.id.content view, kept invisible from onCreate until showMainContent
     * runs.
     */
    lateinit var activityContent: ViewGroup
    /**
     * The same R.id.drawer_layout view that showMainContent looks up again for the drawer
     * delegate; the popover and the global command handler use it as their anchor.
     */
    lateinit var rootView: ViewGroup

    /**
     * Returned by androidInjector(), so injectors for this activity's children are served from it.
     */
    @Inject
    lateinit var androidInjector: Dispatcher

    lateinit var toolbarDelegate: ToolbarDelegate

    lateinit var mainActivityHeaderDelegate: MainActivityHeaderDelegate

    lateinit var searchViewDelegate: SearchViewDelegate

    lateinit var bottomNavigationViewDelegate: BottomNavigationViewDelegate

    lateinit var bottomNavigationFragmentManagerDelegate: BottomNavigationManager

    lateinit var bottomNavigationBackStackDelegate: BottomNavigationBackStackDelegate

    lateinit var mainMotionLayoutDelegate: MainMotionLayoutDelegate

    lateinit var navigationDrawerDelegate: NavigationDrawerDelegate

    /**
     * Stays null until showMainContent runs, and also when Play Services are unavailable; onResume
     * only checks for updates when it is set.
     */
    var inAppUpdateDelegate: InAppUpdateDelegate? = null

    @Inject
    lateinit var searchSuggestionViewModelFactory: SavedStateViewModelBuilder

    /**
     * Handed to the navigation drawer delegate together with the session and preferences.
     */
    @Inject
    lateinit var adapterFactory: Dispatcher

    @Inject
    lateinit var uniqueIdProvider: UniqueIdProvider

    @Inject
    lateinit var coroutineDispatcherProvider: DispatcherProvider

    @Inject
    lateinit var globalCommandHandlerFactory: GlobalCommandHandlerFactory

    @Inject
    lateinit var inAppUpdateDelegateFactory: InAppUpdateDelegateFactory

    @Inject
    lateinit var inAppReviewDelegateFactory: InAppReviewDelegateFactory

    @Inject
    lateinit var getUserProfileUseCase: ConversationsRepository

    /**
     * ViewModelLazy takes the class, then a store producer, a factory producer and an extras
     * producer, in that order; the view model is created on first read and kept in the store
     * across configuration changes.
     */
    private val userZalleTorViewModel: UserZalleTorViewModel by LazyViewModelDelegate(
        UserZalleTorViewModel::class,
        ViewModelOwnerProvider(this, 27),
        ViewModelFactoryProvider(this, 5),
        ViewModelOwnerProvider(this, 28)
    )

    /**
     * Read by the global-command observer set up in onCreate and by onDialogAction, which launches
     * a job in this view model's scope.
     */
    private val mainViewModel: MainViewModel by LazyViewModelDelegate(
        MainViewModel::class,
        ViewModelOwnerProvider(this, 29),
        ViewModelFactoryProvider(this, 0),
        ViewModelStoreProvider(this, 0)
    )

    /**
     * Bound to this activity by ViewModelBinder at the end of showMainContent.
     */
    private val commentViewModel: CommentViewModel by LazyViewModelDelegate(
        CommentViewModel::class,
        ViewModelStoreProvider(this, 1),
        ViewModelFactoryProvider(this, 4),
        ViewModelStoreProvider(this, 2)
    )

    /**
     * Passed into HeaderParams so the header delegate can read profile data.
     */
    private val userProfileViewModel: UserProfileViewModel by LazyViewModelDelegate(
        UserProfileViewModel::class,
        ViewModelOwnerProvider(this, 21),
        ViewModelFactoryProvider(this, 1),
        ViewModelOwnerProvider(this, 22)
    )

    /**
     * Given to the listener that is wired to the floating action button, bottom navigation and
     * motion layout.
     */
    private val extendedFabViewModel: ExtendedFabViewModel by LazyViewModelDelegate(
        ExtendedFabViewModel::class,
        ViewModelOwnerProvider(this, 23),
        ViewModelFactoryProvider(this, 3),
        ViewModelOwnerProvider(this, 24)
    )

    /**
     * Only used when Play Services are available, and then handed to UserActivityDelegate.
     */
    private val inAppReviewViewModel: InAppReviewViewModel by LazyViewModelDelegate(
        InAppReviewViewModel::class,
        ViewModelOwnerProvider(this, 25),
        ViewModelFactoryProvider(this, 2),
        ViewModelOwnerProvider(this, 26)
    )

    /**
     * Built in showMainContent through a saved-state factory adapter rather than lazily, because
     * the search view delegate needs it at construction time.
     */
    lateinit var searchSuggestionsViewModel: SearchSuggestionsViewModel

    override fun androidInjector(): Dispatcher {
        return androidInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        defaultSharedPreferencesWrapper = NotificationChannelRegistry(baseContext)

        // The layout is inflated before the lookups below; keeping the content invisible hides the
        // unbuilt screen until showMainContent makes it visible.
        setContentView(R.layout.activity_main)
        activityContent = findViewById(android.R.id.content)
        activityContent.visibility = View.INVISIBLE
        rootView = findViewById(R.id.drawer_layout)

        // The observer wraps the flag's LiveData together with a callback that holds this activity
        // and the original savedInstanceState, so the state bundle outlives onCreate.
        val isUserZalleTorEnabled = userZalleTorViewModel.isUserZalleTorEnabled
        isUserZalleTorEnabled.observe(
            this,
            LiveDataObserver(
                isUserZalleTorEnabled,
                ActivityBundleCallback(22, this, savedInstanceState)
            )
        )

        userZalleTorViewModel.initialize(applicationContext)

        // Global commands are observed from onCreate, so they arrive even before the main content
        // is built.
        mainViewModel.globalCommands.observe(this, ActivityCallback(this, 3))

        ActivityDelegate.register(lifecycle, this, ActivityCallback(this, 4))
    }

    /**
     * Sets every lateinit delegate field. Because this can run late, or only after the privacy
     * screen returns, other methods check isInitialized before they touch those fields. A null
     * bundle makes every delegate start fresh.
     */
    fun showMainContent(savedInstanceState: Bundle?) {
        activityContent.visibility = View.VISIBLE

        // Reading extras can unparcel the whole bundle and throw on bad data; such a failure is
        // logged as a ParcelableError and the tracking information is treated as absent.
        val trackingInformation = try {
            intent.extras?.getString(EXTRA_TRACKING_INFORMATION)
        } catch (e: Exception) {
            ExceptionLogger.log(LogException.ParcelableError(e))
            null
        }

        val preferences = defaultSharedPreferencesWrapper
        val baseContext = baseContext
        val resources = baseContext.resources
        val startTabKey = baseContext.getString(R.string.preferences_application_start_tab_key)
        val startTabDefaultValue = baseContext.getString(R.string.preferences_application_start_tab_value_default)
        // The preference holds the name of an integer resource that contains the start tab index
        val startTabIdentifier = resources.getIdentifier(
            preferences.preferences.getString(startTabKey, startTabDefaultValue),
            "integer",
            baseContext.packageName
        )
        // getIdentifier returns 0 when no integer resource has the stored name, so an unknown or
        // stale preference value falls back to tab index 1; a name that resolves gives that
        // integer instead.
        val startTabIndex = if (startTabIdentifier > 0) resources.getInteger(startTabIdentifier) else 1
        // The fallback item used whenever the intent carries no usable BottomItem; it carries the
        // session's current hottest time frame and the tracking information read above.
        val home = BottomItem.Home(startTabIndex, appInstanceInfoCache.hottestTimeFrame.value, trackingInformation)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val motionLayout = findViewById<MotionLayout>(R.id.motion_layout)
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottom_navigation_view)

        // Resolution order: typed parcelable extra, then the Base64 string decoded by
        // readBottomItem, then home. Bad Base64 makes Base64.decode throw
        // IllegalArgumentException, and an unknown class name makes Class.forName throw; both land
        // in the catch and yield home.
        val item: BottomItem = try {
            intent.extras?.let { BundleCompat.getParcelable(it, EXTRA_BOTTOM_ITEM, BottomItem::class.java) }
                ?: run {
                    val encodedItem = intent.extras?.getString(EXTRA_BOTTOM_ITEM_AS_BASE64)
                    val decodedItem = if (encodedItem != null) {
                        val bytes = Base64.decode(encodedItem, Base64.DEFAULT)
                        readBottomItem(bytes)
                    } else {
                        null
                    }
                    decodedItem ?: home
                }
        } catch (e: Exception) {
            ExceptionLogger.log(LogException.ParcelableError(e))
            home
        }

        // The adapter takes this activity as the saved-state owner and null default arguments;
        // going through ViewModelProvider reuses an existing instance after recreation.
        val searchSuggestionsFactory = SavedStateFactoryAdapter(searchSuggestionViewModelFactory, this, null)
        searchSuggestionsViewModel =
            AuthenticatorBundle(this, searchSuggestionsFactory).get(SearchSuggestionsViewModel::class.java)
        val searchView: SearchView = toolbar.findViewById(R.id.search_view)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchViewDelegate = SearchViewDelegate(searchView, searchManager, componentName, searchSuggestionsViewModel)
        // The toolbar delegate gets the search delegate, the resolved item and the bundle, so the
        // toolbar shows the starting tab or the restored one.
        toolbarDelegate = ToolbarDelegate(this, toolbar, searchViewDelegate, item, savedInstanceState)

        val dispatcherProvider = coroutineDispatcherProvider
        val fragmentManager = supportFragmentManager
        val instanceInfoCache = appInstanceInfoCache
        val profileViewModel = userProfileViewModel
        // Captured into locals first because inside apply the receiver is HeaderParams and its
        // properties would shadow the activity's ones of the same name.
        val headerParams = HeaderParams().apply {
            lifecycleOwner = this@MainActivity
            this.dispatcherProvider = dispatcherProvider
            this.fragmentManager = fragmentManager
            appInstanceInfoCache = instanceInfoCache
            userProfileViewModel = profileViewModel
        }
        mainActivityHeaderDelegate = MainActivityHeaderDelegate(this, headerParams, item, savedInstanceState)

        val fabViewModel = extendedFabViewModel
        val floatingActionButton: ExtendedFloatingActionButton = findViewById(R.id.floating_action_button)
        ClearImageCacheClickListener(this, fabViewModel, floatingActionButton, bottomNavigationView, motionLayout)

        // Construction order follows dependencies: the back-stack delegate wraps the view
        // delegate, and the manager wraps the back stack, toolbar and header delegates. Each one
        // gets the same item and bundle so all of them start on the same tab.
        bottomNavigationViewDelegate = BottomNavigationViewDelegate(
            bottomNavigationView,
            ActivityCallback(this, 0),
            ActivityCallback(this, 1),
            home,
            item,
            savedInstanceState
        )
        bottomNavigationBackStackDelegate =
            BottomNavigationBackStackDelegate(bottomNavigationViewDelegate, home, savedInstanceState)
        bottomNavigationFragmentManagerDelegate = BottomNavigationManager(
            bottomNavigationBackStackDelegate,
            toolbarDelegate,
            mainActivityHeaderDelegate,
            supportFragmentManager,
            item,
            savedInstanceState
        )
        mainMotionLayoutDelegate = MainMotionLayoutDelegate(motionLayout, item, savedInstanceState)

        // Resolves to the same view as rootView.
        val drawerLayout: DrawerLayout = findViewById(R.id.drawer_layout)
        navigationDrawerDelegate = NavigationDrawerDelegate(
            this,
            drawerLayout,
            appInstanceInfoCache,
            AppPreferences(baseContext, coroutineDispatcherProvider),
            adapterFactory,
            uniqueIdProvider
        )

        // These observers are registered only here, so they start once the delegates exist;
        // LiveData delivers the latest value once this activity is at least started.
        appInstanceInfoCache.sessionState.observe(this, ObserverWrapper(this))
        appInstanceInfoCache.inboxCounts.observe(this, ActivityCallback(this, 2))
        appInstanceInfoCache.unreadActivityCount.observe(this, ActivityCallback(this, 5))

        ViewModelBinder.bind(this, commentViewModel)

        val reviewDelegateFactory = inAppReviewDelegateFactory
        val reviewViewModel = inAppReviewViewModel
        // Review and update support are only created when Play Services are available.
        if (PlayServicesChecker.isAvailable(this)) {
            UserActivityDelegate(this, reviewDelegateFactory.dispatcherProvider, reviewViewModel)
        }

        val updateDelegateFactory = inAppUpdateDelegateFactory
        // The command registration is created on every call, but it reaches only the update
        // delegate, which is null without Play Services.
        val commandRegistration = globalCommandHandlerFactory.create(this, this, rootView, appInstanceInfoCache)
        inAppUpdateDelegate = if (PlayServicesChecker.isAvailable(this)) {
            InAppUpdateDelegate(this, updateDelegateFactory.dispatcherProvider, commandRegistration)
        } else {
            null
        }
    }

    /**
     * Relies on the layout produced by writeParcelable in createIntent: a class-name string
     * followed by the contents. The name is read first and checked against BottomItem before
     * anything is instantiated. The position is then reset to 0 so readParcelable reads the name
     * again along with the object. Returns null when the name is missing or names a class that is
     * not a BottomItem; any other exception reaches the caller.
     */
    private fun readBottomItem(bytes: ByteArray): BottomItem? {
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            val className = parcel.readString() ?: return null
            // The same loader is used for the lookup and for unparcelling, so every BottomItem
            // subclass reachable from it resolves.
            val classLoader = BottomItem::class.java.classLoader!!
            // Passing false loads the class without running its static initializers before the
            // type check below.
            val itemClass = Class.forName(className, false, classLoader)
            if (!BottomItem::class.java.isAssignableFrom(itemClass)) {
                return null
            }
            parcel.setDataPosition(0)
            return parcel.readParcelable<Parcelable>(classLoader) as BottomItem?
        } finally {
            // Runs on every path, including the early returns and exceptions, so the pooled parcel
            // is always handed back.
            parcel.recycle()
        }
    }

    /**
     * Every action marks the notice as shown, in the view model's scope, so the job keeps running
     * if this activity goes away. Only LEARN_MORE also opens the FAQ page in a browser.
     */
    fun onDialogAction(action: InfoDialogAction) {
        val viewModel = mainViewModel
        CoroutineLauncher.launch(
            viewModel.viewModelScope,
            CoroutineDispatchers.ui,
            null,
            MarkNoticeShownTask(viewModel, null),
            2
        )
        if (action == InfoDialogAction.LEARN_MORE) {
            val faqUrl = getString(R.string.faq_url)
            BrowserLauncher.openUrl(this, faqUrl)
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the two request codes from the companion are handled; any other result is ignored.
        when (requestCode) {
            REQUEST_CODE_UPDATE_FLOW ->
                if (resultCode != RESULT_OK) {
                    // A failed or cancelled update flow is only logged; the screen keeps running.
                    Logger.log(4, "MainActivity", "Update flow failed! Result code: $resultCode", null)
                }

            REQUEST_CODE_USER_PRIVACY_CHOICES -> {
                // If the user leaves the privacy choices without OK, the activity closes; with OK,
                // the content is built from scratch and a success popover appears over rootView.
                if (resultCode != RESULT_OK) {
                    finish()
                } else {
                    showMainContent(null)
                    val popoverView = PopoverView(
                        layoutInflater,
                        AnimationUtils.loadAnimation(this, R.anim.popover_slide_in_top),
                        AnimationUtils.loadAnimation(this, R.anim.popover_slide_out_top),
                        0
                    )
                    popoverView.show(
                        rootView,
                        R.drawable.ic_mascot_thumbs_up_48dp,
                        R.string.popover_user_privacy_choices_saved_title,
                        R.string.popover_user_privacy_choices_saved_message,
                        ContextCompat.getColor(
                            this@MainActivity,
                            R.color.success_stable
                        )
                    )
                }
            }
            else -> {}
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Before showMainContent runs there is no navigation to update, so the new intent is
        // ignored.
        if (!::bottomNavigationViewDelegate.isInitialized) {
            return
        }

        val searchQuery = intent.extras?.getString(SearchManager.QUERY)

        // A search query is applied only while the search tab is selected. Otherwise the code
        // falls through and the intent is treated as a possible BottomItem.
        if (!searchQuery.isNullOrEmpty() &&
            R.id.bottom_item_search == bottomNavigationViewDelegate.navigationView.selectedItemId
        ) {
            val searchView = searchViewDelegate.searchView as SearchView
            val searchEditText = searchView.searchEditText
            searchEditText.setText(searchQuery)
            // Puts the cursor after the query text before submitting.
            searchEditText.setSelection(searchEditText.length())
            searchView.currentQuery = searchQuery
            if (!TextUtils.isEmpty(searchQuery)) {
                searchView.onSubmitQuery()
            }
            return
        }

        // Same decoding as in showMainContent, but with no home fallback: an intent without a
        // usable item returns here and changes nothing.
        var item = intent.extras?.let {
            BundleCompat.getParcelable(it, EXTRA_BOTTOM_ITEM, BottomItem::class.java)
                ?: it.getString(EXTRA_BOTTOM_ITEM_AS_BASE64)?.let { encodedItem ->
                    readBottomItem(Base64.decode(encodedItem, Base64.DEFAULT))
                }
        } ?: return
        val trackingInformation = intent.extras?.getString(EXTRA_TRACKING_INFORMATION)

        val delegate = bottomNavigationViewDelegate
        // Tracking information always comes from the new intent, so an absent extra clears any
        // value the item already carried.
        item = item.withNewTrackingInformation(trackingInformation)
        item.enabled = false
        delegate.currentItem = item
        val navigationView = delegate.navigationView
        val selectedItemId = navigationView.selectedItemId
        val menuItemId = item.itemId
        // Selecting the current tab again would not fire selection, so the reselect callback is
        // invoked directly. For example, an Inbox item arriving while Home is shown sets
        // selectedItemId, which triggers the view's selection listener.
        if (menuItemId == selectedItemId) {
            delegate.onItemReselected.invoke(item)
        } else {
            navigationView.selectedItemId = menuItemId
        }
    }

    /**
     * Only Home and Profile carry tracking information, so they are rebuilt with the new value and
     * keep their other fields; Search, Notifications and Inbox are returned unchanged.
     */
    private fun BottomItem.withNewTrackingInformation(trackingInformation: String?): BottomItem = when (this) {
        is BottomItem.Home -> BottomItem.Home(tabPosition, timeFrame, trackingInformation)
        is BottomItem.Profile -> BottomItem.Profile(selectedTabIndex, trackingInformation)
        BottomItem.Search, BottomItem.Notifications, is BottomItem.Inbox -> this
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home button opens the drawer on the side the drawer delegate is set up
        // for.
        if (item.itemId == android.R.id.home) {
            val drawerDelegate = navigationDrawerDelegate
            drawerDelegate.drawerLayout.openDrawer(drawerDelegate.drawerGravity)
            return true
        }

        val isAccountDeleted = appInstanceInfoCache.currentSession() is AccountDeletedState
        val profileUseCase = getUserProfileUseCase
        // Handled debug entries return true at the end; ids not matched by either when go to
        // super.
        when (item.itemId) {
            R.id.debug_main_activity_clean_database -> {
                val baseContext = baseContext
                // The database tasks run on new plain threads, off the main thread.
                Thread(BackgroundStartupTask(baseContext, 0)).start()
            }
            R.id.debug_main_activity_delete_database -> {
                val baseContext = baseContext
                Thread(DeferredTask(baseContext, false)).start()
            }
            // Starts the exploration list with a fixed multi-list definition and asks it not to
            // offer a history item; the two entries below do the same with a single list and a
            // user exploration.
            R.id.debug_main_activity_exploration_multi_list -> {
                val startIntent = Intent(this, ExplorationThreadListActivity::class.java)
                val definition =
                    ExplorationDefinition.MultiList(
                        explorationType = ExplorationType.DEALS,
                        title = null,
                        historyItemTitle = "deal",
                        topDisplay =
                        TopDisplay(
                            title = "MultiList debug",
                            imageUrl = "https://images.unsplash.com/photo-1688870550853-f5956b4c010d",
                            explorationDisplayType = ExplorationDisplayType.TITLE_AND_SQUIRCLE_IMAGE
                        ),
                        criteria = Criteria(sortOrder = SortOrder.HOT),
                        source = ExplorationSource.DEALS,
                        highlightValue = null
                    )
                startIntent.putExtra(KEY_EXPLORATION_DEFINITION, definition)
                startIntent.putExtra(KEY_ASK_FOR_HISTORY_ITEM, false)
                startActivity(startIntent)
            }
            R.id.debug_main_activity_exploration_single_list -> {
                val startIntent = Intent(this, ExplorationThreadListActivity::class.java)
                val definition =
                    ExplorationDefinition.SingleList(
                        explorationType = ExplorationType.DEALS,
                        title = null,
                        historyItemTitle = "deal",
                        topDisplay =
                        TopDisplay(
                            title = "SingleList debug",
                            imageUrl = "https://images.unsplash.com/photo-1688870550853-f5956b4c010d",
                            explorationDisplayType = ExplorationDisplayType.TITLE_AND_CIRCLE_IMAGE
                        ),
                        criteria =
                        Criteria(
                            sortOrder = SortOrder.HOT
                        )
                    )
                startIntent.putExtra(KEY_EXPLORATION_DEFINITION, definition)
                startIntent.putExtra(KEY_ASK_FOR_HISTORY_ITEM, false)
                startActivity(startIntent)
            }
            R.id.debug_main_activity_exploration_user -> {
                val startIntent = Intent(this, ExplorationThreadListActivity::class.java)
                val definition =
                    ExplorationDefinition.MultiList(
                        explorationType = ExplorationType.USER,
                        title = null,
                        historyItemTitle = "user_profile",
                        topDisplay =
                        TopDisplay(
                            title = "User debug",
                            explorationDisplayImage = ExplorationDisplayImage.USER,
                            explorationDisplayType = ExplorationDisplayType.TITLE
                        ),
                        criteria = Criteria(
                            sortOrder = SortOrder.DEALS,
                            userId = 8739L,
                            explorationType = ExplorationType.USER
                        ),
                        source = ExplorationSource.USER,
                        highlightValue = null
                    )
                startIntent.putExtra(KEY_EXPLORATION_DEFINITION, definition)
                startIntent.putExtra(KEY_ASK_FOR_HISTORY_ITEM, false)
                startActivity(startIntent)
            }
            R.id.debug_main_activity_home_hottest_month -> {
                // These entries finish this activity first, then pass the launcher a fixed
                // BottomItem with this activity as the context.
                finish()
                b_2.s(this, BottomItem.Home(0, TimeFrame.MONTH, null), 4)
            }
            R.id.debug_main_activity_home_new -> {
                finish()
                b_2.s(this, BottomItem.Home(3, null, null), 4)
            }
            R.id.debug_main_activity_inbox_conversation -> {
                finish()
                b_2.s(this, BottomItem.Inbox(1), 4)
            }
            R.id.debug_main_activity_logout -> {
                val reason = getString(R.string.logout_standard_message)
                val logoutIntent = Intent(this, LogoutActivity::class.java)
                // NEW_TASK together with CLEAR_TASK empties the current task, leaving
                // LogoutActivity as its only activity.
                logoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                logoutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                logoutIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                logoutIntent.putExtra(KEY_REASON_FOR_LOGOUT, reason)
                startActivity(logoutIntent)
            }
            R.id.debug_main_activity_onboarding_reset_daily_picks -> {
                // Both onboarding jobs run in lifecycleScope on the UI dispatcher, so they are
                // cancelled when this activity is destroyed.
                lifecycleScope.launch(CoroutineDispatchers.ui) {
                    OnboardingCompletionJob(this@MainActivity).run()
                }
            }
            R.id.debug_main_activity_onboarding_reset_save_button -> {
                lifecycleScope.launch(CoroutineDispatchers.ui) {
                    SaveOnboardingReminderJob().create(this)
                }
            }
            R.id.debug_main_activity_profile_saved -> {
                finish()
                b_2.s(this, BottomItem.Profile(1), 4)
            }
            R.id.debug_main_activity_toggle_light_dark_mode -> {
                // Masking uiMode leaves only the night bits. Night NO maps to dark, YES to light,
                // and UNDEFINED or any other value to dark. For example, in dark mode the target
                // is MODE_NIGHT_NO, stored as "1".
                val currentNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                val targetNightMode = when (currentNightMode) {
                    Configuration.UI_MODE_NIGHT_NO -> MODE_NIGHT_YES
                    Configuration.UI_MODE_NIGHT_YES -> MODE_NIGHT_NO
                    Configuration.UI_MODE_NIGHT_UNDEFINED -> MODE_NIGHT_YES
                    else -> MODE_NIGHT_YES
                }
                // The new default is applied and also stored as a string preference, then recreate
                // rebuilds this activity in the new mode.
                NightModeController.setDefaultNightMode(targetNightMode)
                val preferencesEditor = NotificationChannelRegistry(this).build()
                preferencesEditor.editor.putString(
                    PREF_APPLICATION_NIGHT_MODE,
                    targetNightMode.toString()
                )
                preferencesEditor.apply()
                recreate()
            }
            else -> {
                val launcher = PostThreadActivity.launcher
                when (item.itemId) {
                    R.id.menu_debug_consent_reset -> {
                        val dispatcherProvider = DispatcherProvider()
                        // Each job gets its own new DispatcherProvider and runs in lifecycleScope
                        // on the UI dispatcher.
                        CoroutineLauncher.launch(
                            lifecycleScope,
                            CoroutineDispatchers.ui,
                            null,
                            ConsentResetJob(this, dispatcherProvider, null),
                            2
                        )
                    }
                    R.id.menu_debug_new_post_deal_open -> {
                        // Opens the submission form for the given thread type, with no navigation
                        // source.
                        launcher.start(this, ThreadType.DEAL, SubmissionFormNavigationSource.NONE, null)
                    }
                    R.id.menu_debug_new_post_voucher_open -> {
                        launcher.start(this, ThreadType.VOUCHER, SubmissionFormNavigationSource.NONE, null)
                    }
                    R.id.menu_debug_schedule_reminder_next_minute -> {
                        val dispatcherProvider = DispatcherProvider()
                        CoroutineLauncher.launch(
                            lifecycleScope,
                            CoroutineDispatchers.ui,
                            null,
                            ScheduleReminderNextMinuteJob(this, dispatcherProvider, null),
                            2
                        )
                    }
                    R.id.menu_debug_show_reminder_notification -> {
                        val dispatcherProvider = DispatcherProvider()
                        CoroutineLauncher.launch(
                            lifecycleScope,
                            CoroutineDispatchers.ui,
                            null,
                            ShowReminderNotificationJob(this, dispatcherProvider, profileUseCase, null),
                            2
                        )
                    }
                    else -> return super.onOptionsItemSelected(item)
                }
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // A new AppUpdateManager is created on each resume and stored on the delegate, and the
        // update info is queried again. The success callback runs on the main-thread executor.
        inAppUpdateDelegate?.run {
            val updateManager = AppUpdateManagerFactory.create(activity as RuntimeComponent)
            appUpdateManager = updateManager
            updateManager.appUpdateInfo.addOnSuccessListener(
                TaskExecutorProvider.mainThread,
                UserCallback(UpdateCheckCallback(this, 2), 1)
            )
        }
    }

    /**
     * showMainContent may not have run yet, for example while the flag is pending or the privacy
     * screen is open, so each delegate is saved only if initialized. Each one gets its own nested
     * bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        if (::toolbarDelegate.isInitialized) {
            outState.putBundle(
                STATE_TOOLBAR_DELEGATE,
                bundleOf(
                    KeyValue(STATE_CURRENT_BOTTOM_ITEM, toolbarDelegate.currentItem)
                )
            )
        }

        if (::mainActivityHeaderDelegate.isInitialized) {
            outState.putBundle(
                STATE_MAIN_ACTIVITY_HEADER_DELEGATE,
                bundleOf(
                    KeyValue(STATE_CURRENT_BOTTOM_ITEM, mainActivityHeaderDelegate.selectedItem)
                )
            )
        }

        if (::bottomNavigationFragmentManagerDelegate.isInitialized) {
            // The int-keyed saved states are split into two parallel arrays that share index
            // order. For example, keys [3, 7] go with values [s3, s7].
            val fragmentSavedStates = bottomNavigationFragmentManagerDelegate.savedStates
            outState.putBundle(
                STATE_BOTTOM_NAVIGATION_FRAGMENT_MANAGER,
                bundleOf(
                    KeyValue(
                        STATE_FRAGMENT_SAVED_STATE_KEYS,
                        IntArray(fragmentSavedStates.size()) { index ->
                            fragmentSavedStates.keyAt(index)
                        }
                    ),
                    KeyValue(
                        STATE_FRAGMENT_SAVED_STATE_VALUES,
                        Array<SavedState?>(fragmentSavedStates.size()) { index ->
                            fragmentSavedStates.valueAt(index)
                        }
                    )
                )
            )
        }

        if (::bottomNavigationBackStackDelegate.isInitialized) {
            // The back stack is stored as a Parcelable array, keeping its order.
            val backStackToSave = bottomNavigationBackStackDelegate.itemBackStack.toTypedArray<Parcelable>()
            outState.putBundle(
                STATE_BOTTOM_NAVIGATION_BACK_STACK_DELEGATE,
                bundleOf(
                    KeyValue(STATE_ITEM_BACK_STACK, backStackToSave)
                )
            )
        }

        if (::mainMotionLayoutDelegate.isInitialized) {
            outState.putBundle(
                STATE_MAIN_MOTION_LAYOUT_DELEGATE,
                bundleOf(
                    KeyValue(STATE_CURRENT_BOTTOM_ITEM, mainMotionLayoutDelegate.selectedItem)
                )
            )
        }
    }

    companion object {
        private const val PREF_APPLICATION_NIGHT_MODE = "application_default_night_mode"

        /**
         * Same values as AppCompatDelegate's MODE_NIGHT_NO (1) and MODE_NIGHT_YES (2); the toggle
         * stores them as strings.
         */
        private const val MODE_NIGHT_NO = 1
        private const val MODE_NIGHT_YES = 2

        /**
         * onActivityResult tells results apart by these codes.
         */
        private const val REQUEST_CODE_UPDATE_FLOW = 153
        private const val REQUEST_CODE_USER_PRIVACY_CHOICES = 20443

        /**
         * Intent extras: a typed BottomItem, the same item as a Base64 parcel, and a tracking
         * string; showMainContent and onNewIntent read all three.
         */
        private const val EXTRA_BOTTOM_ITEM = "com.seldera.apps.android.extra:bottom_item"
        private const val EXTRA_BOTTOM_ITEM_AS_BASE64 = "com.seldera.apps.android.extra:bottom_item_as_base64"
        private const val EXTRA_TRACKING_INFORMATION = "com.seldera.apps.android.extra:extra_tracking_information"

        private const val KEY_EXPLORATION_DEFINITION = "com.pelnono.presentation.extra:exploration_definition"
        private const val KEY_ASK_FOR_HISTORY_ITEM = "com.pelnono.presentation.extra:ask_for_history_item"
        private const val KEY_REASON_FOR_LOGOUT = "com.pelnono.presentation.extra:reason_for_logout"

        /**
         * Outer keys give each delegate its own nested bundle; the inner keys name entries inside
         * those bundles.
         */
        private const val STATE_TOOLBAR_DELEGATE = "state:toolbar_delegate"
        private const val STATE_MAIN_ACTIVITY_HEADER_DELEGATE = "state:main_activity_header_delegate"
        private const val STATE_BOTTOM_NAVIGATION_FRAGMENT_MANAGER = "state:bottom_navigation_fragment_manager"
        private const val STATE_MAIN_MOTION_LAYOUT_DELEGATE = "state:main_motion_layout_delegate"
        private const val STATE_BOTTOM_NAVIGATION_BACK_STACK_DELEGATE = "state:bottom_navigation_back_stack_delegate"
        private const val STATE_ITEM_BACK_STACK = "state:item_back_stack"
        private const val STATE_FRAGMENT_SAVED_STATE_KEYS = "state:fragment_saved_state_keys"
        private const val STATE_FRAGMENT_SAVED_STATE_VALUES = "state:fragment_saved_state_values"
        private const val STATE_CURRENT_BOTTOM_ITEM = "state:current_bottom_item"

        @JvmField
        val launcher = b_2()

        /** Opens the main screen as it opens by itself, on the home's start tab. */
        @JvmStatic
        fun start(context: Context) {
            // No extras are set, so showMainContent falls back to the home item on the preferred
            // start tab.
            context.startActivity(Intent(context, MainActivity::class.java))
        }

        // The bottom item travels as a Base64-encoded parcel so that it survives being put in a plain string extra
        @JvmStatic
        fun createIntent(context: Context, item: BottomItem): Intent {
            val intent = Intent(context, MainActivity::class.java)
            val parcel = Parcel.obtain()
            // writeParcelable writes the class name before the contents, which is the layout
            // readBottomItem checks.
            parcel.writeParcelable(item, 0)
            // The bytes are taken before recycle, since the recycled parcel returns to the pool.
            val bytes = parcel.marshall()
            parcel.recycle()
            // DEFAULT encoding may insert line breaks; Base64.decode with DEFAULT in
            // readBottomItem accepts them.
            val encodedItem = Base64.encodeToString(bytes, Base64.DEFAULT)
            intent.putExtra(EXTRA_BOTTOM_ITEM_AS_BASE64, encodedItem)
            return intent
        }
    }
}

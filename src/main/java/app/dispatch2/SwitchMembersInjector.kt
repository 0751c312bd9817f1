/*
 * Performs member injection for a fixed set of fragments, activities, broadcast receivers and a
 * thread view factory, with the target type chosen by an integer case set at construction. The
 * single entry point casts the incoming object to the type tied to that case. It then fills the
 * object's fields from the shared AppComponent, either with objects fetched through provider get()
 * calls or with small object graphs assembled on the spot. Objects built here with constructors
 * are new on every call, so two objects injected under the same case get separate stores,
 * repositories and factories. The caller must pass an instance of the type matching the case, or
 * the cast throws before any field is written.
 */
package app.dispatch2

import androidx.appcompat.widget.SavedStateViewModelBuilder
import app.account.ActivityCountersContext
import app.account.DefaultPreferencesLocalStore
import app.account.PreferencesHelper
import app.account.ReportingContext
import app.activitytypes.ActivityTypeRepository
import app.activitytypes.PollHelper
import app.analytics.AnalyticsTracker
import app.bindings.DiscussionViewModelFactory
import app.bridge.ObjectAdapter
import app.common.ClickHandler
import app.config.ConfigProvider
import app.contacts.NetworkHelper
import app.contacts.ThreadMapper
import app.context.ContextProvider
import app.coroutines.DispatcherProvider
import app.device.DeviceInfo
import app.discussion.ThreadDiscussionFragment
import app.factories.DependencyFactoryHelper
import app.feed.FeedRepository
import app.footer.ThreadFooterHelper
import app.forms.FormHelper
import app.forms.ThreadTypeHelper
import app.injection.DependencyFactories
import app.keywords.KeywordsLoader
import app.localdata.LocalDataSource
import app.localdata.PreferencesWrapper
import app.login.SessionManager
import app.logout.LogoutFactory
import ui.shape.ThreadTypeMapper
import app.teldelor.SignupConfirmationFragment
import app.notificationchannels.ChannelConfig
import app.postdevice.PostDeviceRepository
import app.presenter.ThreadPresenter
import app.privacy.PrivacySettingsFragment
import app.zalletor.UserZalleTorOptionsFragment
import app.profile.ProfileFragment
import app.refresh.RefreshHelper
import app.refresh.RefreshUseCase
import app.reminder.ui.ReminderFragment
import app.remote.ApiRepository
import app.remote.ApiService
import app.remote.PostDeviceRemoteDataStore
import app.scope.AppCoroutineScope
import app.session.CleanAfterLogInUseCaseBridge
import app.settings.AccountActivationFragment
import app.settings.DealAdditionalInfoFragment
import app.settings.DeleteAccountIntroFragment
import app.settings.EditAccountPrivacyFragment
import app.settings.EditProfileFragment
import app.settings.EditUserProfileFragment
import app.settings.FollowedUsersFragment
import app.settings.InboxConversationsFragment
import app.settings.KeywordAlertsFragment
import app.settings.MutedUsersFragment
import app.settings.RecyclerViewFragment
import app.settings.ResetPasswordFragment
import app.settings.UserBadgesFragment
import app.settings.UserStatisticsBadgesFragment
import app.settings2.NotificationsSettingsFragment
import app.stats.UserStatsHelper
import app.tasks.LongTask
import app.tasks.StringTask
import app.threadcache.ThreadCache
import app.threadcache.ThreadFooter
import app.threaddetail.ComposeFragment
import app.threaddetail.UserProfileFragment
import app.threadlist.ThreadsFragment
import app.threads.ThreadStore
import app.threadstate.ThreadQueue
import app.threadstate.ThreadStateHolder
import app.threadui.DispatcherProviderHelper
import app.threadui.ThreadViewFactory
import app.time.ClockHelper
import app.usecases.FollowRepository
import app.usecases.ReplyTracker
import app.viewmodels.BadgeSourceFactory
import app.viewmodels.DeviceRegistrationInfo
import app.dispatch2.Dispatcher
import app.viewmodels.SignupUseCase
import app.viewmodels.UserSessionRepository
import app.work.WorkManagerHelper
import com.pelnono.apps.android.app.activity.ConversationActivity
import com.pelnono.apps.android.content.broadcastreceiver.AndroidTemplateNotificationBroadcastReceiver
import com.pelnono.apps.android.content.broadcastreceiver.QuickReplyBroadcastReceiver
import com.pelnono.presentation.logout.LogoutActivity
import com.squareup.moshi.Moshi
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.HashSet
import retrofit2.Retrofit
import tf.b_2

/**
 * Pairs the dependency graph with one fixed case number; because caseId is a val, a given injector
 * always targets the same type. For example, an injector built with caseId 0x5 only accepts
 * ThreadDiscussionFragment instances, while one built with 28 or -1 falls through to the else
 * branch and expects a RecyclerViewFragment.
 */
class SwitchMembersInjector(
    val component: AppComponent,
    val caseId: Int
) : b_2<Any> {

    /**
     * Performs injection on the members of instance
     *
     * @param instance The instance for which to inject the members of.
     */
    override fun i(
        instance: Any
    ) {
        // There are 28 explicit cases, 0x0 through 0x1b, with no gaps, plus the catch-all else. In
        // every branch the first statement is an unchecked cast of instance, so a mismatched
        // object throws ClassCastException before any assignment runs and leaves the target
        // untouched.
        when (caseId) {
            0x0 -> {
                val fragment = instance as AccountActivationFragment

                fragment.comment = component.provide()
                component.userSettingsStore()
                component.sessionStore()
                val application = component.application
                val context = ContextProvider.contextOf(application)
                // The provider result is cast unchecked; if the graph were bound to a different
                // type, this line would throw at injection time rather than at compile time.
                val dispatcherProvider = component.dispatcherProvider.get() as DispatcherProvider
                val localDataSource = LocalDataSource(
                    context,
                    dispatcherProvider,
                    component.localDataSourceConfig
                )
                val postDeviceRemoteDataStore =
                    component.postDeviceRemoteDataStore.get() as PostDeviceRemoteDataStore
                // The chain is built bottom-up: LocalDataSource feeds PostDeviceRepository, which
                // in turn feeds FeedRepository. Reordering these lines would reference values that
                // do not exist yet.
                val postDeviceRepository = PostDeviceRepository(postDeviceRemoteDataStore, localDataSource)
                val feedRepository = FeedRepository(postDeviceRepository, component.userSettingsStore())
                val userDataRepository = component.userDataRepository()
                // PreferencesWrapper receives the provider object itself, not a resolved value,
                // while the next line resolves the same provider immediately with get().
                val preferencesWrapper = PreferencesWrapper(component.preferencesProvider)
                val preferencesHelper = component.preferencesProvider.get() as PreferencesHelper
                val reportingContext = component.localDataStore.get() as ReportingContext
                // Combines the wrapped preferences, the local store viewed as ReportingContext and
                // the resolved PreferencesHelper with a new ClockHelper. This makes it the root of
                // the ConfigProvider to DeviceRegistrationInfo chain.
                val activityCountersContext = ActivityCountersContext(
                    preferencesWrapper,
                    reportingContext,
                    preferencesHelper,
                    ClockHelper()
                )
                val configProvider = ConfigProvider(activityCountersContext)
                val deviceInfo = DeviceInfo(
                    ContextProvider.contextOf(application),
                    component.preferencesProvider.get() as PreferencesHelper
                )
                val registrationInfo = DeviceRegistrationInfo(configProvider, deviceInfo)
                val bridge = CleanAfterLogInUseCaseBridge(
                    component.userSettingsStore(),
                    component.sessionStore()
                )
                // The four pieces from both chains meet here; the resulting Dispatcher is the only
                // object this case stores besides the comment field set first.
                fragment.contentId = Dispatcher(feedRepository, userDataRepository, registrationInfo, bridge)
            }
            0x1 -> {
                // Case 0x1 mixes a component-provided value, the resolved SessionManager and a new
                // UserSessionRepository wrapped around the user repository.
                val fragment = instance as EditUserProfileFragment

                fragment.inputValidator = component.provide()
                fragment.validationErrorIndicator = component.sessionManager.get() as SessionManager
                fragment.validationUseCase = UserSessionRepository(
                    component.userRepository()
                )
                fragment.cleanAfterLoginUseCase = component.conversationsRepository()
            }
            0x2 -> {
                // Case 0x2 gives the receiver two StringTask delegates and two LongTask
                // dispatchers. Each pair shares its inputs and differs only in the trailing int, 0
                // for the notification slot and 1 for the widget slot.
                val receiver = instance as AndroidTemplateNotificationBroadcastReceiver

                // Both StringTask instances read the same DAO and database from the component.
                // Only the last argument distinguishes this one (0) from the widget delegate built
                // below (1).
                receiver.notificationEventDelegate = StringTask(
                    component.infoDao(),
                    AppComponent.infoDatabase(component),
                    0
                )
                receiver.widgetEventDelegate = StringTask(
                    component.infoDao(),
                    AppComponent.infoDatabase(component),
                    1
                )
                // The application is read once and reused for both LongTask instances below.
                val application = component.application
                // Each LongTask gets its own WeakReference to the application context, so the task
                // does not by itself keep the context strongly reachable. Code that uses it has to
                // handle a cleared reference.
                receiver.notificationEventDispatcher = LongTask(
                    WeakReference(ContextProvider.contextOf(application)),
                    AppComponent.contactRepository(component),
                    0
                )
                receiver.widgetEventDispatcher = LongTask(
                    WeakReference(ContextProvider.contextOf(application)),
                    AppComponent.contactRepository(component),
                    1
                )
            }
            0x3 -> {
                // Case 0x3 sets three fields: the resolved SessionManager, a new ClickHandler
                // built with 22 (the same argument used in case 0xc and the else branch), and the
                // component's navigation helper.
                val fragment = instance as UserProfileFragment

                fragment.pagerAdapter = component.sessionManager.get() as SessionManager
                fragment.activeFragment = ClickHandler(22)
                fragment.pinnedViewer = component.navigationHelper()
            }
            0x4 -> {
                // Case 0x4 injects the resolved AnalyticsTracker into navigationHelper and a
                // component-provided value into avatarView.
                val activity = instance as ConversationActivity

                activity.navigationHelper = component.analyticsTracker.get() as AnalyticsTracker
                activity.avatarView = component.provide()
            }
            0x5 -> {
                // Case 0x5 builds a discussion view-model factory for ThreadDiscussionFragment
                // from a fresh ThreadStore and a network stack created on the spot.
                val fragment = instance as ThreadDiscussionFragment

                val threadStore = ThreadStore()
                val dispatcherProvider = component.dispatcherProvider.get() as DispatcherProvider
                // A new ApiService proxy is created from the shared Retrofit instance on every
                // injection of this case, and then paired with the shared Moshi in ApiRepository.
                val apiService = (component.retrofit.get() as Retrofit).create(ApiService::class.java)
                val apiRepository = ApiRepository(apiService, component.moshi.get() as Moshi)
                // The repository is wrapped with the int 25. Case 0x13 uses the same
                // ServiceWrapper type with 26 around a different repository.
                val serviceWrapper = ServiceWrapper(apiRepository, 25)
                // The factory helper takes the wrapped service and the auth check use case, so the
                // discussion factory depends on both network access and the auth check.
                val factoryHelper = DependencyFactoryHelper(2, serviceWrapper, component.authCheckUseCase())
                fragment.layoutManager = DiscussionViewModelFactory(
                    threadStore,
                    dispatcherProvider,
                    factoryHelper,
                    14
                )
                // The view model store and the SessionManager come from the component, so unlike
                // the factory above they are not rebuilt per call.
                fragment.progressRenderer = AppComponent.viewModelStore(component)
                fragment.pageStore = component.sessionManager.get() as SessionManager
            }
            0x6 -> {
                // Case 0x6 is the largest graph: it builds an eleven-argument ThreadPresenter and
                // a ThreadFooter for ThreadViewFactory, alongside several directly assigned
                // collaborators.
                val threadView = instance as ThreadViewFactory

                threadView.contentStore = component.provide()
                val coroutineScope = component.coroutineScope.get() as AppCoroutineScope
                val dispatcherProvider = component.dispatcherProvider.get() as DispatcherProvider
                val contactRepository = AppComponent.contactRepository(component)
                val networkHelper = NetworkHelper(component.networkSettings(), 1)
                val threadCache = ThreadCache(3, networkHelper, component.networkSettings())
                val localDataStore = component.localDataStore.get() as ReportingContext
                // The local store is wrapped twice: first in a LocalStoreAdapter tagged 11, and
                // then in an ObjectAdapter tagged 5.
                val objectAdapter = ObjectAdapter(LocalStoreAdapter(localDataStore, 11), 5)
                val cacheManager = component.cacheManager()
                component.defaultPrefs.get() as DefaultPreferencesLocalStore
                component.defaultPreferencesRepository()
                val threadStateHolder = ThreadStateHolder(ThreadQueue(cacheManager), component.sessionStore())
                val threadMapper = ThreadMapper(component.networkSettings())
                val contentNetworkHelper = NetworkHelper(component.networkSettings(), 0)
                val analyticsTracker = component.analyticsTracker.get() as AnalyticsTracker
                val threadTypeMapper = ThreadTypeMapper()
                val pageStore = component.pageStore()
                // The argument order must match the ThreadPresenter constructor exactly. Several
                // arguments, such as the two NetworkHelper values, share a type, so a swap may
                // still compile but wire the wrong helper.
                threadView.presentationState = ThreadPresenter(
                    coroutineScope,
                    dispatcherProvider,
                    contactRepository,
                    threadCache,
                    objectAdapter,
                    threadStateHolder,
                    threadMapper,
                    contentNetworkHelper,
                    analyticsTracker,
                    threadTypeMapper,
                    pageStore
                )
                // The click listener is wrapped with tag 6. The same wrapping appears in case 0xf
                // (messagingViewModelFactory) and case 0x1a (adapterFactory).
                threadView.listener = TaggedWrapper(component.clickListener(), 6)
                threadView.preferencesFactory = ClickHandler(13)
                threadView.preferencesRepository = DispatcherProviderHelper(
                    component.dispatcherProvider.get() as DispatcherProvider
                )
                threadView.threadNavigator = AppComponent.threadNavigator(component)
                threadView.preferencesDataSource = component.sessionManager.get() as SessionManager
                // The footer is configured after construction: its helper and an empty HashMap of
                // entries are set before it is assigned. This means the viewModel field receives
                // an already populated footer.
                val footer = ThreadFooter(14, false)
                footer.footerHelper = ThreadFooterHelper()
                footer.entries = HashMap()
                HashSet<Any>()
                threadView.viewModel = footer
            }
            0x7 -> {
                // Case 0x7 sets only two fields: a component-provided value and the resolved
                // SessionManager.
                val fragment = instance as DeleteAccountIntroFragment

                fragment.viewModel = component.provide()
                fragment.userRepository = component.sessionManager.get() as SessionManager
            }
            0x8 -> {
                // Case 0x8 follows the same two-field pattern as case 0x7 for
                // EditAccountPrivacyFragment.
                val fragment = instance as EditAccountPrivacyFragment

                fragment.editProfileState = component.provide()
                fragment.trackingPixelSender = component.sessionManager.get() as SessionManager
            }
            0x9 -> {
                // Case 0x9 adds the resolved AnalyticsTracker to the provided value and
                // SessionManager pair.
                val fragment = instance as EditProfileFragment

                fragment.eventDispatcher = component.provide()
                fragment.eventTracker = component.sessionManager.get() as SessionManager
                fragment.editAccountTracker = component.analyticsTracker.get() as AnalyticsTracker
            }
            0xa -> {
                // Case 0xa injects six fields, including the contact repository and a new
                // UserSessionRepository, as in case 0x1.
                val fragment = instance as InboxConversationsFragment

                fragment.userAccountTracker = component.analyticsTracker.get() as AnalyticsTracker
                fragment.cleanAfterLoginUseCase = component.provide()
                fragment.appTracker = component.sessionManager.get() as SessionManager
                fragment.infoDao = AppComponent.contactRepository(component)
                fragment.personalHeaderText = UserSessionRepository(
                    component.userRepository()
                )
                fragment.postDeviceUseCase = component.conversationsRepository()
            }
            0xb -> {
                // Case 0xb builds a KeywordsLoader over the thread cache and thread repository,
                // plus a new CleanAfterLogInUseCaseBridge.
                val fragment = instance as KeywordAlertsFragment

                fragment.resumeJobCursorLoader = component.provide()
                fragment.technicalDetailsLauncher = component.sessionManager.get() as SessionManager
                fragment.messageUnreadCursorLoader = KeywordsLoader(
                    component.threadCache(),
                    component.threadRepository()
                )
                // This bridge is constructed the same way as the one in case 0x0, but as a
                // separate instance.
                fragment.resultHandlerRunner = CleanAfterLogInUseCaseBridge(
                    component.userSettingsStore(),
                    component.sessionStore()
                )
            }
            0xc -> {
                // Case 0xc creates a LogoutFactory as the activity's fragment factory; the fourth
                // constructor argument is passed as null.
                val activity = instance as LogoutActivity

                activity.androidInjector = component.provide()
                activity.fragmentFactory = LogoutFactory(
                    component.viewModelFactory(),
                    component.appBridge(),
                    ClickHandler(22),
                    null
                )
            }
            0xd -> {
                // Case 0xd builds two helpers from the same pair of inputs in opposite argument
                // orders: SignupUseCase takes auth check then user repository, and UserStatsHelper
                // takes user repository then auth check.
                val fragment = instance as MutedUsersFragment

                fragment.recyclerAdapter = component.provide()
                fragment.accountManager = component.sessionManager.get() as SessionManager
                fragment.connectionWarningUseCase = component.messagingService()
                fragment.mutedUserUpdateOperation = SignupUseCase(
                    component.authCheckUseCase(),
                    component.userRepository()
                )
                fragment.mutedUserDataSource = UserStatsHelper(
                    component.userRepository(),
                    component.authCheckUseCase()
                )
            }
            0xe -> {
                // Case 0xe wraps the resolved WorkManagerHelper with tag 12 and builds an
                // ActivityTypeRepository over the alert repository and auth check.
                val fragment = instance as NotificationsSettingsFragment

                fragment.userManager = component.sessionManager.get() as SessionManager
                val workManager = component.workManager.get() as WorkManagerHelper
                fragment.dialogHelper = TaggedWrapper(workManager, 12)
                fragment.activityTypeUseCase = ActivityTypeRepository(
                    component.alertRepository(),
                    component.authCheckUseCase()
                )
            }
            0xf -> {
                // Case 0xf builds a saved-state view-model builder for ThreadsFragment from three
                // thread-repository helpers, each getting its own authCheckUseCase() result.
                val fragment = instance as ThreadsFragment

                fragment.injector = component.provide()
                fragment.coroutineHelper = DependencyFactories.createCoroutineHelper(
                    component.dispatcherProvider.get() as DispatcherProvider
                )
                val dispatcherProvider = component.dispatcherProvider.get() as DispatcherProvider
                val conversationsRepository = component.conversationsRepository()
                val refreshAuthCheckUseCase = component.authCheckUseCase()
                val refreshUseCase = RefreshUseCase(component.threadRepository(), refreshAuthCheckUseCase)
                val helperAuthCheckUseCase = component.authCheckUseCase()
                val refreshHelper = RefreshHelper(component.threadRepository(), helperAuthCheckUseCase)
                val pollHelper = PollHelper(component.authCheckUseCase(), component.threadRepository())
                val threadStore = ThreadStore()
                val analyticsTracker = component.analyticsTracker.get() as AnalyticsTracker
                // The eight arguments are positional, and the trailing int is 10. The three
                // helpers above differ in type, so their order is checked by the compiler.
                fragment.threadsViewModelFactory = SavedStateViewModelBuilder(
                    dispatcherProvider,
                    conversationsRepository,
                    refreshUseCase,
                    refreshHelper,
                    pollHelper,
                    threadStore,
                    analyticsTracker,
                    10
                )
                fragment.viewModelStore = AppComponent.viewModelStore(component)
                fragment.messagingUseCase = component.sessionManager.get() as SessionManager
                // Uses the same click listener wrapping with tag 6 as case 0x6 and case 0x1a.
                fragment.messagingViewModelFactory = TaggedWrapper(component.clickListener(), 6)
            }
            0x10 -> {
                // Case 0x10 builds ThreadTypeHelper and FormHelper with identical argument shapes,
                // repository then auth check, each with its own auth check instance.
                val fragment = instance as DealAdditionalInfoFragment

                fragment.linkCommentUseCase = component.provide()
                val emailAuthCheckUseCase = component.authCheckUseCase()
                fragment.validateEmailUseCase = ThreadTypeHelper(
                    component.threadRepository(),
                    emailAuthCheckUseCase
                )
                val formAuthCheckUseCase = component.authCheckUseCase()
                fragment.validateFormUseCase = FormHelper(
                    component.threadRepository(),
                    formAuthCheckUseCase
                )
            }
            0x11 -> {
                // Case 0x11 only copies component values into six receiver fields and constructs
                // nothing.
                val receiver = instance as QuickReplyBroadcastReceiver

                receiver.connectionState = component.infoDao()
                receiver.messageNotificationHelper = component.templateNotificationHelper()
                // The resolved DispatcherProvider lands in appBarLayout, and the next line puts
                // the coroutine scope into dispatcherProvider. These assignments follow the field
                // types as declared, not their names.
                receiver.appBarLayout = component.dispatcherProvider.get() as DispatcherProvider
                receiver.dispatcherProvider = component.coroutineScope.get() as AppCoroutineScope
                receiver.networkHelper = component.conversationsRepository()
                receiver.ratingClickEventUseCase = AppComponent.contactRepository(component)
            }
            0x12 -> {
                // Case 0x12 assembles a notification use case through DependencyFactories from a
                // clock, a fresh thread store, dispatchers, a wrapped tracker, a reply tracker and
                // a channel config.
                val fragment = instance as ReminderFragment

                component.viewModelFactory()
                val clockHelper = ClockHelper()
                val threadStore = ThreadStore()
                val dispatcherProvider = component.dispatcherProvider.get() as DispatcherProvider
                val analyticsTracker = DependencyFactories.createAnalyticsTracker(
                    component.analyticsTracker.get() as AnalyticsTracker
                )
                // ReplyTracker combines the reply thread cache, the thread repository and the
                // coroutine helper, so it must be built before the factory call that consumes it.
                val replyTracker = ReplyTracker(
                    AppComponent.replyThreadCache(component),
                    component.threadRepository(),
                    AppComponent.coroutineHelper(component)
                )
                // The context is resolved here solely for ChannelConfig, which is constructed with
                // a zero byte as its second argument.
                val context = ContextProvider.contextOf(component.application)
                fragment.threadLauncher = DependencyFactories.createNotificationUseCase(
                    clockHelper,
                    threadStore,
                    dispatcherProvider,
                    analyticsTracker,
                    replyTracker,
                    ChannelConfig(context, 0.toByte())
                )
                // The view model store and SessionManager are assigned after threadLauncher, so
                // all three fields are set once the branch completes.
                fragment.inboxCursor = AppComponent.viewModelStore(component)
                fragment.addThreadJob = component.sessionManager.get() as SessionManager
            }
            0x13 -> {
                // Case 0x13 wraps the user data repository with tag 26 for the reset request.
                val fragment = instance as ResetPasswordFragment

                fragment.viewModel = component.provide()
                fragment.resetRequest = ServiceWrapper(
                    component.userDataRepository(),
                    26
                )
            }
            0x14 -> {
                // Case 0x14 sets one field, assigning the component's click listener unwrapped,
                // unlike the tag-6 wrapping used elsewhere.
                val fragment = instance as SignupConfirmationFragment

                fragment.viewModelFactory = component.clickListener()
            }
            0x15 -> {
                // Case 0x15 combines the follow service, a new FollowRepository and the user list
                // source.
                val fragment = instance as FollowedUsersFragment

                fragment.permissionHelper = component.provide()
                fragment.followOperation = component.followService()
                fragment.followingDataSource = FollowRepository(
                    component.userRepository(),
                    component.authCheckUseCase()
                )
                fragment.emptyStateView = component.userListSource()
            }
            0x16 -> {
                // Case 0x16 sets a provided value and the component's tracker.
                val fragment = instance as UserZalleTorOptionsFragment

                fragment.permissionHelper = component.provide()
                fragment.ssoHelper = AppComponent.tracker(component)
            }
            0x17 -> {
                // Case 0x17 calls no provide(); it uses the view model factory, profile helper and
                // app bridge, plus a new delegate factory with no arguments.
                val fragment = instance as PrivacySettingsFragment

                fragment.permissionHelper = component.viewModelFactory()
                fragment.imageRequestProviderFactory = AppComponent.profileHelper(component)
                fragment.userState = component.appBridge()
                fragment.backDispatcher = androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory()
            }
            0x18 -> {
                // Case 0x18 wraps the user repository in a new BadgeSourceFactory.
                val fragment = instance as UserBadgesFragment

                fragment.connectionWarningUseCase = component.analyticsTracker.get() as AnalyticsTracker
                fragment.alertRepository = component.provide()
                fragment.config = BadgeSourceFactory(
                    component.userRepository()
                )
                fragment.context = component.viewModelFactory()
            }
            0x19 -> {
                // Case 0x19 injects five fields, including a new UserSessionRepository as in cases
                // 0x1 and 0xa.
                val fragment = instance as UserStatisticsBadgesFragment

                fragment.recyclerAdapter = component.analyticsTracker.get() as AnalyticsTracker
                fragment.userAccountTracker = component.provide()
                fragment.badgeLoader = UserSessionRepository(
                    component.userRepository()
                )
                fragment.compositeDisposable = component.conversationsRepository()
                fragment.appLogger = component.viewModelFactory()
            }
            0x1a -> {
                // Case 0x1a mixes a tag-6 wrapped click listener, a ClickHandler built with 13 (as
                // in case 0x6) and the thread navigator.
                val fragment = instance as ProfileFragment

                fragment.postDeviceUseCase = component.provide()
                fragment.adapterFactory = TaggedWrapper(component.clickListener(), 6)
                fragment.accountTracker = ClickHandler(13)
                fragment.imageRequestProviderFactory = component.viewModelFactory()
                fragment.warningDialogHelper = AppComponent.threadNavigator(component)
                fragment.userStatisticsVmFactory = component.sessionManager.get() as SessionManager
            }
            0x1b -> {
                // Case 0x1b sets only the injector and the component's tracker.
                val fragment = instance as ComposeFragment

                fragment.injector = component.provide()
                fragment.coroutineHelper = AppComponent.tracker(component)
            }
            else -> {
                // Any caseId outside 0x0 to 0x1b, negative values included, reaches this branch
                // and requires a RecyclerViewFragment.
                val fragment = instance as RecyclerViewFragment

                fragment.threadCache = component.provide()
                fragment.logger = component.sessionManager.get() as SessionManager
                fragment.postDeviceUseCase = ClickHandler(22)
            }
        }
    }
}

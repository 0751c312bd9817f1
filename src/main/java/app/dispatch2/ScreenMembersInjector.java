/*
 * Fills the dependency fields of the app's activities, fragments and broadcast receivers through
 * Dagger's AndroidInjector. The int kind given at construction picks one branch of inject, and
 * TARGETS holds, at that same index, the name of the class the branch expects. Each branch casts
 * its argument to that class and assigns values read from the shared AppComponent (its providers,
 * factory methods, Retrofit instance and application) or built on the spot. Some kinds instead
 * hand the object to another injector built on the component's moduleGraph. Kind 90 first runs
 * kind 43's branch on the same object and then adds its own fields.
 */
package app.dispatch2;

import android.app.Activity;

import androidx.work.WorkManager;

import app.adapter.AdapterFactory;
import app.bridge.ServiceBridge;
import app.commands.GlobalCommandHandlerFactory;
import app.delegation.UniqueIdProvider;
import app.discussion.DiscussionAdapterDelegateFactory;
import app.image.ImageLoaderFactory;
import app.purchase.DealOrVoucherAdapterDelegateFactory;
import app.search.FeedbackAdapterDelegateFactory;
import app.services.ScreenServices;
import app.startup.ReminderNotificationHandler;
import app.sponsored.SponsoredAdapterDelegateFactory;
import app.thread.ui.FeedbackTabsFragment;
import app.thread.ui.ThreadListFragment;
import app.thread.ui.ThreadListViewModelFactory;
import app.threaddetail.InboxFragment;
import app.threaddetail.UserProfileFragment;
import app.zalletor.NotificationsPermissionFragment;
import app.zalletor.UserZalleTorActivity;
import app.zalletor.UserZalleTorLandingFragment;
import app.zalletor.UserZalleTorOptionsFragment;

import com.seldera.apps.android.app.fragment.DealsListFragment;

import adapter.EmptyViewAdapterDelegate;

import androidx.appcompat.widget.SavedStateViewModelBuilder;

import be.InAppUpdateDelegateFactory;

import bridge.AppActivityBridge;

import com.pelnono.apps.android.app.activity.AndroidNotificationDispatchActivity;
import com.pelnono.apps.android.app.activity.DispatchActivity;
import com.pelnono.apps.android.content.broadcastreceiver.AndroidTemplateNotificationCanceledBroadcastReceiver;
import com.pelnono.apps.android.content.broadcastreceiver.QuickReplyBroadcastReceiver;
import com.pelnono.apps.android.content.broadcastreceiver.ShareThreadBroadcastReceiver;
import com.pelnono.apps.android.presentation.InboxViewPagerFragment;
import com.pelnono.apps.android.presentation.MainActivity;
import com.pelnono.apps.android.presentation.submissionform.PostThreadActivity;
import com.pelnono.presentation.exploration.ExplorationThreadListActivity;
import com.pelnono.presentation.home.MainViewPagerFragment;
import com.pelnono.presentation.logout.LogoutActivity;
import com.pelnono.presentation.mssu.MssuActivity;

import dagger.android.AndroidInjector;

import delegates.DelegateAdapter;

import contact.ContactRepository;

import jg.AndroidNotificationScheduler;

import kd.InAppReviewDelegateFactory;

import kotlinx.coroutines.GlobalScope;

import logoutscreen.LogoutFragmentFactory;

import reply.ConversationReplyUseCase;
import reply.ConversationRetrofitService;

import scheduler.ShareThreadOcularContextScheduler;

import notifications.NotificationTracker;

import task.StringTask;

import tasks.LongTask;
import app.thread.ui.DiscussionTabsFragment;
import com.pelnono.apps.android.app.activity.DiscussionThreadsActivity;
import com.pelnono.apps.android.app.activity.FeedbackThreadsActivity;
import com.pelnono.apps.android.app.activity.GroupDealsActivity;
import com.pelnono.apps.android.app.activity.SearchResultsActivity;
import com.pelnono.presentation.search.SearchActivity;
import com.pelnono.presentation.search.history.SearchHistoryActivity;
import td.SavedStateFactoryAdapter;
import com.pelnono.apps.android.content.broadcastreceiver.AndroidTemplateNotificationBroadcastReceiver;
import com.pelnono.apps.android.app.activity.GroupDiscussionsActivity;
import com.pelnono.apps.android.app.activity.MerchantActivity;
import app.repository.ActivityTypeRepository;
import app.settings2.ApplicationPreferenceFragment;
import app.settings2.PepperNotificationsFragment;
import com.pelnono.apps.android.app.activity.PreferenceActivity;
import tracker.AnalyticsTracker;
import com.pelnono.presentation.group.list.GroupListActivity;

/**
 * Injects the members of one kind of screen, chosen by kind when the component builds it; its
 * class name is TARGETS[kind]. Each call builds anew the objects that are not taken from a
 * provider. It is its own factory: the same injector serves every instance of its screen.
 */
public final class ScreenMembersInjector implements AndroidInjector<Object>, AndroidInjector.Factory<Object> {
    /**
     * Index i holds the class name that kind i serves, so this array and the case labels of inject
     * must stay in step: 96 names, one for each kind from 0 through 95. Entry 17 names
     * QuickReplyBroadcastReceiver, which has no case of its own and is reached through the default
     * branch. Inserting a name in the middle would shift every later index away from its case, so
     * a new screen goes at the end with a case of the next number.
     */
    static final String[] TARGETS = {
            MainActivity.class.getName(),
            MainViewPagerFragment.class.getName(),
            InboxFragment.class.getName(),
            UserProfileFragment.class.getName(),
            UserZalleTorActivity.class.getName(),
            UserZalleTorLandingFragment.class.getName(),
            UserZalleTorOptionsFragment.class.getName(),
            NotificationsPermissionFragment.class.getName(),
            LogoutActivity.class.getName(),
            PostThreadActivity.class.getName(),
            ThreadListFragment.class.getName(),
            FeedbackTabsFragment.class.getName(),
            MssuActivity.class.getName(),
            ExplorationThreadListActivity.class.getName(),
            AndroidTemplateNotificationCanceledBroadcastReceiver.class.getName(),
            ShareThreadBroadcastReceiver.class.getName(),
            InboxViewPagerFragment.class.getName(),
            QuickReplyBroadcastReceiver.class.getName(),
            DealsListFragment.class.getName(),
            DispatchActivity.class.getName(),
            AndroidNotificationDispatchActivity.class.getName(),
            com.pelnono.apps.android.app.activity.DealThreadActivity.class.getName(),
            com.pelnono.apps.android.app.activity.DiscussionThreadActivity.class.getName(),
            com.pelnono.apps.android.app.activity.FeedbackThreadActivity.class.getName(),
            app.settings.ThreadDetailFragment.class.getName(),
            // Lists to browse
            DiscussionThreadsActivity.class.getName(),
            FeedbackThreadsActivity.class.getName(),
            DiscussionTabsFragment.class.getName(),
            GroupDealsActivity.class.getName(),
            SearchActivity.class.getName(),
            SearchHistoryActivity.class.getName(),
            SearchResultsActivity.class.getName(),
            AndroidTemplateNotificationBroadcastReceiver.class.getName(),
            app.teldelor.SignupConfirmationFragment.class.getName(),
            fragments.SetNewPasswordFragment.class.getName(),
            com.pelnono.apps.android.reminder.ReminderAlarmBroadcastReceiver.class.getName(),
            com.pelnono.apps.android.content.broadcastreceiver.DeviceBootBroadcastReceiver.class.getName(),
            MerchantActivity.class.getName(),
            GroupDiscussionsActivity.class.getName(),
            PreferenceActivity.class.getName(),
            PepperNotificationsFragment.class.getName(),
            ApplicationPreferenceFragment.class.getName(),
            GroupListActivity.class.getName(),
            // Posting threads
            app.settings.DiscussionPostFragment.class.getName(),
            app.settings.FeedbackPostFragment.class.getName(),
            com.pelnono.apps.android.app.activity.PostDiscussionThreadActivity.class.getName(),
            com.pelnono.apps.android.app.activity.PostFeedbackThreadActivity.class.getName(),
            // Inbox and messages
            app.settings.InboxConversationsFragment.class.getName(),
            com.pelnono.apps.android.app.activity.ConversationActivity.class.getName(),
            app.settings.ConversationFragment.class.getName(),
            app.settings.ChooseMessageRecipientFragment.class.getName(),
            // User profiles
            com.pelnono.apps.android.presentation.UserProfileActivity.class.getName(),
            app.threaddetail.UserProfileFragment2.class.getName(),
            app.threaddetail.ProfileHeaderFragment.class.getName(),
            app.settings.ResetPasswordFragment.class.getName(),
            app.settings.AccountActivationRequiredFragment.class.getName(),
            app.settings.AccountActivationFragment.class.getName(),
            // Third-party sign-in
            app.teldelor.MssuStartFragment.class.getName(),
            // Settings: about
            app.settings2.AboutPreferenceFragment.class.getName(),
            // Activity feed and keyword alerts
            app.settings.PepperActivitiesFragment.class.getName(),
            // The profile's statistics and badges pages
            app.settings.UserStatisticsBadgesFragment.class.getName(),
            app.settings.UserBadgesFragment.class.getName(),
            // Account
            app.settings.EditUserProfileFragment.class.getName(),
            app.settings.EditProfileFragment.class.getName(),
            app.settings.EditUserAccountInfoFragment.class.getName(),
            com.pelnono.apps.android.app.activity.EditAccountSettingsActivity.class.getName(),
            app.settings.EditAccountPrivacyFragment.class.getName(),
            app.settings.DeleteAccountIntroFragment.class.getName(),
            app.settings.DeleteAccountFragment.class.getName(),
            app.settings.EditKeywordFragment.class.getName(),
            // A new message
            com.pelnono.apps.android.app.activity.PostMessageActivity.class.getName(),
            // A voucher ticket's sheet
            app.threaddetail.ThreadDetailBottomSheet.class.getName(),
            com.pelnono.apps.android.app.activity.KeywordsActivity.class.getName(),
            app.settings.KeywordAlertsFragment.class.getName(),
            // Followed and muted members
            com.pelnono.apps.android.app.activity.MutedUsersActivity.class.getName(),
            app.settings.MutedUsersFragment.class.getName(),
            app.settings.FollowedUsersFragment.class.getName(),
            // Comment and additional info likers
            app.settings.CommentLikersFragment.class.getName(),
            app.settings.ThreadAdditionalInfoLikersFragment.class.getName(),
            // One's own profile pager
            com.pelnono.apps.android.presentation.AuthenticatedUserProfileViewPagerFragment.class.getName(),
            // The profile's activity page
            presentation.useractions.UserActionsFragment.class.getName(),
            // The rich content editors
            com.pelnono.apps.android.app.activity.PostCommentActivity.class.getName(),
            app.settings.PostCommentFragment.class.getName(),
            app.settings.ThreadUpdateFragment.class.getName(),
            app.settings.DealAdditionalInfoFragment.class.getName(),
            // The report flow
            com.pelnono.presentation.report.ReportActivity.class.getName(),
            // Lists to browse
            com.pelnono.presentation.image.FullscreenImageListActivity.class.getName(),
            com.pelnono.apps.android.app.activity.WhatsNewActivity.class.getName(),
            app.settings.RecyclerViewFragment.class.getName(),
            // A main comment's detail
            com.pelnono.apps.android.app.activity.MainCommentDetailActivity.class.getName(),
            // Posting a deal
            app.settings.PostDealThreadFragment.class.getName(),
            com.pelnono.apps.android.app.activity.PostDealThreadActivity.class.getName(),
            // The thread updates list
            app.settings.ThreadUpdatesFragment.class.getName(),
            // An event's page
            com.pelnono.apps.android.app.activity.EventActivity.class.getName(),
            // Another member's profile header
            app.userprofile.UserProfileFragment.class.getName(),
            // The exploration lists
            com.pelnono.presentation.exploration.ExplorationThreadListViewPagerFragment.class.getName(),
    };

    /**
     * Every shared dependency comes from here: inject reads its providers (sessionManager,
     * dispatcherProvider, retrofit, conversationsRepository, activitiesRepository), its factory
     * methods and its application field, and passes it whole to the delegate injectors that take
     * it.
     */
    public final AppComponent component;
    /**
     * Picks the branch of inject, and so the one class this injector accepts. It is final, so the
     * injector holds nothing that changes from one call to the next.
     */
    public final int kind;

    /**
     * Only stores the two arguments. Nothing is resolved here: every provider is called inside
     * inject, once per injected object.
     */
    public ScreenMembersInjector(AppComponent appComponent, int i) {
        this.component = appComponent;
        this.kind = i;
    }

    /**
     * Dagger asks the factory for an injector for each instance, and the instance is ignored here.
     * Returning this lets one object serve every instance of its class, because inject writes only
     * into its argument and reads only the two final fields.
     */
    @Override // dagger.android.AndroidInjector.Factory
    public final AndroidInjector<Object> create(Object instance) {
        return this;
    }

    /**
     * Casts obj to the class at TARGETS[kind] and assigns its fields; an object of another class
     * fails with ClassCastException at the first cast. Kinds without their own case (17, or any
     * number outside 0 to 95) take the default branch, which expects a
     * QuickReplyBroadcastReceiver. Kinds 65 and 70 assign nothing at all.
     */
    @Override // dagger.android.AndroidInjector
    public final void inject(Object obj) {
        // Read once into a local so that every branch, and the supplier lambda of kind 24, use the
        // same component.
        AppComponent appComponent = this.component;
        switch (this.kind) {
            case 0: {
                MainActivity activity = (MainActivity) obj;
                // The session manager provider feeds the cache or session field of many kinds (2,
                // 3, 16, 39, 51, 79, 85, 88, 94 and others), each reading it through its own get()
                // call.
                activity.appInstanceInfoCache = appComponent.sessionManager.get();
                activity.viewModelFactory = appComponent.viewModelFactory();
                activity.androidInjector = appComponent.androidInjector();
                // This builder is created anew for each MainActivity; SearchActivity in kind 29
                // wraps the same builder type in a SavedStateFactoryAdapter.
                activity.searchSuggestionViewModelFactory = new SavedStateViewModelBuilder();
                // androidInjector and adapterFactory both come from the component's
                // androidInjector(), through two separate calls, so whether they hold one object
                // depends on that method.
                activity.adapterFactory = appComponent.androidInjector();
                activity.uniqueIdProvider = new UniqueIdProvider();
                // dispatcherProvider.get() is called three times in this branch: once for this
                // field and once for each of the two delegate factories below.
                activity.coroutineDispatcherProvider = appComponent.dispatcherProvider.get();
                activity.globalCommandHandlerFactory = new GlobalCommandHandlerFactory();
                activity.inAppUpdateDelegateFactory = new InAppUpdateDelegateFactory(appComponent.dispatcherProvider.get());
                activity.inAppReviewDelegateFactory = new InAppReviewDelegateFactory(appComponent.dispatcherProvider.get());
                // getUserProfileUseCase takes the conversations repository provider's value; kinds
                // 59, 60 and 62 read the same provider into fields of other names.
                activity.getUserProfileUseCase = appComponent.conversationsRepository.get();
                return;
            }
            case 1:
                // The first commit's injector of the home screen.
                new CoordinatorInjector(appComponent, appComponent.moduleGraph, 0).inject(obj);
                return;
            case 2:
                ((InboxFragment) obj).appInstanceInfoCache = appComponent.sessionManager.get();
                return;
            case 3: {
                UserProfileFragment fragment = (UserProfileFragment) obj;
                fragment.appInstanceInfoCache = appComponent.sessionManager.get();
                // Both fields are set before ConfigSetter runs on the same object, so that setter
                // finds them already filled.
                fragment.activityBridge = new AppActivityBridge();
                // The first commit's setter of the profile's view model factory.
                new ConfigSetter(appComponent.moduleGraph, 2).inject(obj);
                return;
            }
            case 4: {
                UserZalleTorActivity activity = (UserZalleTorActivity) obj;
                // Activities that host fragments take the dispatching injector; kinds 4, 8, 9, 13,
                // 19, 28 to 31, 37, 38, 42, 86 and 94 use dispatchingAndroidInjector(), while
                // others use androidInjector().
                activity.androidInjector = appComponent.dispatchingAndroidInjector();
                activity.viewModelFactory = appComponent.viewModelFactory();
                return;
            }
            case 5:
                ((UserZalleTorLandingFragment) obj).viewModelFactory = appComponent.viewModelFactory();
                return;
            case 6: {
                UserZalleTorOptionsFragment fragment = (UserZalleTorOptionsFragment) obj;
                fragment.viewModelFactory = appComponent.viewModelFactory();
                // Kind 6 builds all three list helpers anew here rather than taking them from the
                // component.
                fragment.adapterFactory = new DelegateAdapter.Factory();
                fragment.imageModelLoaderFactory = new ImageLoaderFactory();
                fragment.emptyViewAdapterDelegateFactory = new EmptyViewAdapterDelegate.Factory();
                return;
            }
            case 7:
                ((NotificationsPermissionFragment) obj).viewModelFactory = appComponent.viewModelFactory();
                return;
            case 8: {
                LogoutActivity activity = (LogoutActivity) obj;
                // The dispatching injector is set before the fragment factory is built from the
                // intent.
                activity.androidInjector = appComponent.dispatchingAndroidInjector();
                // The reason comes with the intent that started the screen.
                String reason = activity.getIntent().getStringExtra("com.pelnono.presentation.extra:reason_for_logout");
                // Each LogoutActivity gets its own fragment factory, built from the component's
                // view model factory, a new image loader factory, a new bridge and the reason read
                // from that activity's intent.
                activity.fragmentFactory = new LogoutFragmentFactory(appComponent.viewModelFactory(), new ImageLoaderFactory(),
                        new AppActivityBridge(), reason);
                return;
            }
            case 9: {
                PostThreadActivity activity = (PostThreadActivity) obj;
                activity.androidInjector = appComponent.dispatchingAndroidInjector();
                activity.viewModelFactory = appComponent.viewModelFactory();
                return;
            }
            case 18: // DealsListFragment: a ThreadListFragment
            case 10:
                // The first commit's injector of the thread list.
                new ServiceInjector(appComponent, appComponent.moduleGraph, 0).inject(obj);
                return;
            case 11:
                ((FeedbackTabsFragment) obj).viewModelFactory = appComponent.viewModelFactory();
                return;
            case 12:
                ((MssuActivity) obj).viewModelFactory = appComponent.viewModelFactory();
                return;
            case 13:
                ((ExplorationThreadListActivity) obj).androidInjector = appComponent.dispatchingAndroidInjector();
                return;
            case 14: {
                AndroidTemplateNotificationCanceledBroadcastReceiver receiver = (AndroidTemplateNotificationCanceledBroadcastReceiver) obj;
                // One ContactRepository on the application is shared by both StringTasks, which
                // differ only in their last argument, 0 or 1. Kinds 20 and 32 wire the same pair
                // in the same way.
                ContactRepository contactRepository = new ContactRepository(appComponent.application);
                receiver.notificationCanceledUseCase = new StringTask(appComponent.application, contactRepository, 0);
                receiver.notificationStackCanceledUseCase = new StringTask(appComponent.application, contactRepository, 1);
                return;
            }
            case 15:
                ((ShareThreadBroadcastReceiver) obj).shareThreadOcularContextScheduler =
                        new ShareThreadOcularContextScheduler(WorkManager.getInstance(appComponent.application));
                return;
            case 16: {
                InboxViewPagerFragment fragment = (InboxViewPagerFragment) obj;
                fragment.appInstanceInfoCache = appComponent.sessionManager.get();
                // This scheduler is built from the application context; kind 79 builds the same
                // class in the same way, while kind 59 uses the fragment's context.
                fragment.cancelAndroidNotificationScheduler = new AndroidNotificationScheduler(appComponent.application);
                return;
            }
            case 19: {
                DispatchActivity activity = (DispatchActivity) obj;
                activity.androidInjector = appComponent.dispatchingAndroidInjector();
                // DispatchActivity takes the same two fields as PostThreadActivity (kind 9): the
                // dispatching injector and the component's view model factory.
                activity.viewModelFactory = appComponent.viewModelFactory();
                return;
            }
            case 20: {
                AndroidNotificationDispatchActivity activity = (AndroidNotificationDispatchActivity) obj;
                // As in kind 14, one ContactRepository backs both StringTasks. The two LongTasks
                // likewise differ only in their last argument.
                ContactRepository contactRepository = new ContactRepository(appComponent.application);
                activity.viewModelFactory = appComponent.viewModelFactory();
                activity.notificationIdTask = new StringTask(appComponent.application, contactRepository, 0);
                activity.stackWithTask = new StringTask(appComponent.application, contactRepository, 1);
                activity.activityMarkReadTask = new LongTask(appComponent.application, 0);
                activity.keywordAlertMarkReadTask = new LongTask(appComponent.application, 1);
                // Only this activity gets a NotificationTracker; the receiver of kind 32 gets the
                // same four tasks under other field names but no tracker.
                activity.notificationTracker = new NotificationTracker(appComponent.application);
                return;
            }
            // The thread screens and their detail.
            case 21:
            case 22:
            case 23: {
                // Kinds 21, 22 and 23 share this code through their common base
                // AbstractThreadActivity; the fields that belong to one class are set in the
                // instanceof chain below.
                app.thread.AbstractThreadActivity activity = (app.thread.AbstractThreadActivity) obj;
                activity.setViewModelFactory(appComponent.viewModelFactory());
                activity.setVisitTracker(new app.visits.ThreadVisitTracker(WorkManager.getInstance(appComponent.application)));
                // One CommentDataSource, created from the component's Retrofit instance, is set on
                // the activity and is also wrapped by the CommentRepository, so both reach the
                // same service object.
                app.data.CommentDataSource comments = appComponent.retrofit.get().create(app.data.CommentDataSource.class);
                activity.setCommentDataSource(comments);
                activity.setCommentRepository(new app.data.CommentRepository(comments));
                activity.setCommentLoaderFactory(new app.data.CommentLoaderFactory());
                // The final else assumes FeedbackThreadActivity. That holds because only kinds 21
                // to 23 reach this point and TARGETS maps them to the deal, discussion and
                // feedback thread activities; the deal activity gets only a back dispatcher.
                if (obj instanceof com.pelnono.apps.android.app.activity.DealThreadActivity) {
                    ((com.pelnono.apps.android.app.activity.DealThreadActivity) obj).setBackDispatcher(appComponent.androidInjector());
                } else if (obj instanceof com.pelnono.apps.android.app.activity.DiscussionThreadActivity) {
                    ((com.pelnono.apps.android.app.activity.DiscussionThreadActivity) obj).viewModelFactory = appComponent.viewModelFactory();
                    ((com.pelnono.apps.android.app.activity.DiscussionThreadActivity) obj).androidInjector = appComponent.androidInjector();
                } else {
                    ((com.pelnono.apps.android.app.activity.FeedbackThreadActivity) obj).viewModelFactory = appComponent.viewModelFactory();
                    ((com.pelnono.apps.android.app.activity.FeedbackThreadActivity) obj).androidInjector = appComponent.androidInjector();
                }
                return;
            }
            case 24: {
                app.settings.ThreadDetailFragment fragment = (app.settings.ThreadDetailFragment) obj;
                // dispatcherProvider.get() is called four times in this branch: here, for the
                // detail view model factory, for the banner factory and for the reminder factory.
                fragment.setCoroutineDispatcherProvider(appComponent.dispatcherProvider.get());
                fragment.setViewModelFactory(appComponent.viewModelFactory());
                // The detail factory receives a supplier rather than a view model. Each time it is
                // called, the supplier gives null while the fragment has no activity. Otherwise it
                // gives the ThreadViewModel of a ViewModelProvider scoped to the host activity,
                // which hands every fragment of that activity the same instance as long as the
                // activity's store lives.
                fragment.setThreadDetailViewModelFactory(new threadcontent.ThreadDetailViewModelFactory(
                        appComponent.threadRetrofitService.get(), appComponent.dispatcherProvider.get(),
                        () -> fragment.getActivity() == null ? null : new androidx.lifecycle.ViewModelProvider(
                                fragment.requireActivity(), appComponent.viewModelFactory()).get(app.threaddetail.ThreadViewModel.class)));
                // Every setter from here on receives a delegate factory created on its own line.
                // Several slots use the same class (ThreadDetailExtrasDelegateFactory, b_2,
                // ThreadDetailDelegateFactory, ThreadAdapterDelegateFactory), but no two slots in
                // this branch share one instance.
                fragment.setImageLoaderFactory(new ImageLoaderFactory());
                fragment.setAdapterFactory(new AdapterFactory());
                fragment.setThreadImageListPlaceholderAdapterDelegateFactory(new common.CommonAdapterDelegateFactory());
                fragment.setThreadHeaderPlaceholderAdapterDelegateFactory(new androidx.credentials.playservices.ThreadDetailDelegateFactory());
                fragment.setThreadDescriptionPlaceholderAdapterDelegateFactory(new androidx.credentials.playservices.b_2());
                fragment.setThreadDescriptionHeaderPlaceholderAdapterDelegateFactory(new threadheader.ThreadAdapterDelegateFactory());
                fragment.setThreadDescriptionUserPlaceholderAdapterDelegateFactory(new threadimages.ThreadImageAdapterDelegateFactory());
                fragment.setThreadDescriptionBodyAndFooterPlaceholderAdapterDelegateFactory(new common.CommonAdapterDelegateFactory());
                fragment.setPlaceholderSuggestionAdapterDelegateFactory(new androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory());
                fragment.setThreadKeywordSuggestionPlaceholderAdapterDelegateFactory(new androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory());
                fragment.setCommentHeaderSectionPlaceholderAdapterDelegateFactory(new threadheader.ThreadAdapterDelegateFactory());
                fragment.setCommentPlaceholderAdapterDelegateFactory(new androidx.credentials.playservices.b_2());
                fragment.setEmptyViewAdapterDelegateFactory(new androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory());
                fragment.setFooterAdapterDelegateFactory(new androidx.credentials.playservices.ThreadDetailDelegateFactory());
                fragment.setCommentAdapterDelegateFactory(new threaddelegates.CommentAdapterDelegateFactory());
                fragment.setCommentAdapterDelegateAnimatorFactory(new animation.CommentAdapterDelegateAnimatorFactory());
                fragment.setCommentGapAdapterDelegateFactory(new threaddelegates.CommentGapAdapterDelegateFactory());
                fragment.setEventAdapterDelegateFactory(new androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory());
                fragment.setDisclaimerAdapterDelegateFactory(new disclaimer.DisclaimerAdapterDelegateFactory());
                fragment.setThreadHeaderAdapterDelegateFactory(new threadheader.ThreadAdapterDelegateFactory());
                fragment.setThreadDescriptionAdapterDelegateFactory(new androidx.credentials.playservices.ThreadDetailDelegateFactory());
                fragment.setThreadMetadataAdapterDelegateFactory(new androidx.credentials.playservices.ThreadDetailDelegateFactory());
                fragment.setThreadAdditionalInfoAdapterDelegateFactory(new androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory());
                fragment.setThreadDetailHeaderSectionAdapterDelegateFactory(new androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory());
                fragment.setThreadUpdateAdapterDelegateFactory(new androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory());
                fragment.setThreadShowMoreAdapterDelegateFactory(new androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory());
                fragment.setAdsAdapterDelegateFactory(new androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory());
                fragment.setUserTypeBannerAdapterDelegateFactory(new androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory());
                fragment.setTwoLinesAndAnImageSuggestionAdapterDelegateFactory(new androidx.credentials.playservices.b_2());
                fragment.setThreadKeywordSuggestionAdapterDelegateFactory(new androidx.credentials.playservices.b_2());
                fragment.setThreadSubscribedKeywordSuggestionAdapterDelegateFactory(new androidx.credentials.playservices.ThreadDetailDelegateFactory());
                fragment.setHorizontalListAdapterDelegateFactory(new androidx.credentials.playservices.ThreadDetailDelegateFactory());
                fragment.setFirstDealPosterCardAdapterDelegateFactory(new common.CommonAdapterDelegateFactory());
                fragment.setSaveButtonReminderOnboardingAdapterDelegateFactory(new androidx.credentials.playservices.b_2());
                fragment.setThreadInsightsAdapterDelegateFactory(new threadheader.ThreadAdapterDelegateFactory());
                fragment.setDateFormatterFactory(new dates.DateFormatterFactory());
                fragment.setGlobalCommandHandlerFactory(new GlobalCommandHandlerFactory());
                fragment.setThreadSuggestionAdapterDelegateFactory(new androidx.credentials.playservices.b_2());
                fragment.setRefreshNewestFirstAdapterDelegateFactory(new androidx.credentials.playservices.ThreadDetailDelegateFactory());
                fragment.setThreadImageListAdapterDelegateFactory(new threadimages.ThreadImageAdapterDelegateFactory());
                fragment.setCommentHeaderSectionAdapterDelegateFactory(new androidx.credentials.playservices.ThreadDetailDelegateFactory());
                // The banner factory is the only delegate factory in this branch that is given a
                // dispatcher provider; ThreadDetailBottomSheet in kind 71 builds it in the same
                // way.
                fragment.setThreadBannerAdapterDelegateFactory(new banner.ThreadBannerAdapterDelegateFactory(appComponent.dispatcherProvider.get()));
                fragment.setThreadPosterAdapterDelegateFactory(new androidx.credentials.playservices.b_2());
                // The reminder creation factory takes the application and a fresh get() of the
                // dispatcher provider, the last of the four calls in this branch.
                fragment.setReminderCreationViewModelFactory(new reminders.ReminderCreationViewModelFactory(
                        appComponent.application, appComponent.dispatcherProvider.get()));
                fragment.setAppInstanceInfoCache(appComponent.sessionManager.get());
                return;
            }
            // Lists to browse
            case 25: {
                DiscussionThreadsActivity activity = (DiscussionThreadsActivity) obj;
                // The discussion list takes its fragment host from androidInjector();
                // EventActivity in kind 93 is wired in the same two steps.
                activity.fragmentHost = appComponent.androidInjector();
                activity.viewModelFactory = appComponent.viewModelFactory();
                return;
            }
            case 26: {
                FeedbackThreadsActivity activity = (FeedbackThreadsActivity) obj;
                activity.androidInjector = appComponent.androidInjector();
                activity.viewModelFactory = appComponent.viewModelFactory();
                return;
            }
            case 27:
                // DiscussionTabsFragment goes to a ValueSetter built on the moduleGraph with kind
                // 0; as with ConfigSetter and BundleSetter, the component itself is not passed.
                new ValueSetter(appComponent.moduleGraph, 0).inject(obj);
                return;
            case 28: {
                GroupDealsActivity activity = (GroupDealsActivity) obj;
                // The group deals list names its injector field injector; MerchantActivity (kind
                // 37) and SearchResultsActivity (kind 31) do the same.
                activity.injector = appComponent.dispatchingAndroidInjector();
                activity.viewModelFactory = appComponent.viewModelFactory();
                return;
            }
            case 29: {
                SearchActivity activity = (SearchActivity) obj;
                activity.androidInjector = appComponent.dispatchingAndroidInjector();
                // Most activities take the component's viewModelFactory(), but this one gets a
                // SavedStateFactoryAdapter built around a new builder and the activity itself, so
                // its factory belongs to this one instance.
                activity.viewModelFactory = new SavedStateFactoryAdapter(new SavedStateViewModelBuilder(), activity, null);
                return;
            }
            case 30:
                ((SearchHistoryActivity) obj).androidInjector = appComponent.dispatchingAndroidInjector();
                return;
            case 31:
                ((SearchResultsActivity) obj).injector = appComponent.dispatchingAndroidInjector();
                return;
            case 32: {
                AndroidTemplateNotificationBroadcastReceiver receiver = (AndroidTemplateNotificationBroadcastReceiver) obj;
                // Same wiring as kind 20, without the NotificationTracker: one ContactRepository
                // shared by the two StringTasks, and two LongTasks that differ only in their last
                // argument.
                ContactRepository contactRepository = new ContactRepository(appComponent.application);
                receiver.dismissNotificationTask = new StringTask(appComponent.application, contactRepository, 0);
                receiver.stackWithTask = new StringTask(appComponent.application, contactRepository, 1);
                receiver.markActivityReadTask = new LongTask(appComponent.application, 0);
                receiver.markKeywordAlertReadTask = new LongTask(appComponent.application, 1);
                return;
            }
            case 33:
                ((app.teldelor.SignupConfirmationFragment) obj).mInjectedTransformationFactory = new app.transform.ClickListener();
                return;
            case 34:
                ((fragments.SetNewPasswordFragment) obj).service =
                        appComponent.retrofit.get().create(app.remote.AuthFlowRetrofitService.class);
                return;
            case 35: {
                com.pelnono.apps.android.reminder.ReminderAlarmBroadcastReceiver receiver =
                        (com.pelnono.apps.android.reminder.ReminderAlarmBroadcastReceiver) obj;
                // The reminder store is built on the application, and the preferences are the
                // application's default SharedPreferences.
                receiver.setStore(new reminder.ReminderStore(appComponent.application));
                receiver.setPreferences(androidx.preference.PreferenceManager.getDefaultSharedPreferences(appComponent.application));
                receiver.setNotificationHandler(new ReminderNotificationHandler());
                receiver.setDispatcherProvider(appComponent.dispatcherProvider.get());
                // GlobalScope is not cancelled with any screen or receiver, so work launched in it
                // can run for as long as the process lives.
                receiver.setCoroutineScope(GlobalScope.INSTANCE);
                return;
            }
            case 36: {
                com.pelnono.apps.android.content.broadcastreceiver.DeviceBootBroadcastReceiver receiver =
                        (com.pelnono.apps.android.content.broadcastreceiver.DeviceBootBroadcastReceiver) obj;
                // A new ReminderStore and a new ReminderScheduler, both on the application, are
                // handed together to the use case; kind 35 builds a separate store of its own.
                receiver.setScheduleAllStoredRemindersUseCase(new usecase.ScheduleAllStoredRemindersUseCase(
                        new reminder.ReminderStore(appComponent.application), new reminder.ReminderScheduler(appComponent.application)));
                receiver.setCoroutineScope(GlobalScope.INSTANCE);
                receiver.setCoroutineDispatcherProvider(appComponent.dispatcherProvider.get());
                // Like the store and the scheduler, the permissions checker is built on the
                // application, not on the receiver's context.
                receiver.setReminderPermissionsChecker(new reminder.ReminderPermissionsChecker(appComponent.application));
                return;
            }
            case 37: {
                MerchantActivity activity = (MerchantActivity) obj;
                activity.injector = appComponent.dispatchingAndroidInjector();
                activity.viewModelFactory = appComponent.viewModelFactory();
                return;
            }
            case 38: {
                GroupDiscussionsActivity activity = (GroupDiscussionsActivity) obj;
                activity.androidInjector = appComponent.dispatchingAndroidInjector();
                activity.viewModelFactory = appComponent.viewModelFactory();
                return;
            }
            case 39: {
                PreferenceActivity activity = (PreferenceActivity) obj;
                // preferenceHelper takes the session manager's value. The AnalyticsTracker used
                // here is tracker.AnalyticsTracker, built with the application, as in kind 87,
                // unlike the argument-less tracking and app.analytics trackers of other kinds.
                activity.preferenceHelper = appComponent.sessionManager.get();
                activity.analyticsTracker = new AnalyticsTracker(appComponent.application);
                activity.androidInjector = appComponent.androidInjector();
                activity.viewModelFactory = appComponent.viewModelFactory();
                return;
            }
            case 40: {
                PepperNotificationsFragment fragment = (PepperNotificationsFragment) obj;
                fragment.accountManager = appComponent.sessionManager.get();
                // The fragment keeps the component itself, and the same component is also given to
                // ActivityTypeRepository along with the application.
                fragment.injectedComponent = appComponent;
                fragment.activityTypeRepository = new ActivityTypeRepository(appComponent.application, appComponent);
                return;
            }
            case 41: {
                ApplicationPreferenceFragment fragment = (ApplicationPreferenceFragment) obj;
                // trackerField comes from androidInjector(); AboutPreferenceFragment in kind 58 is
                // wired in the same two steps.
                fragment.trackerField = appComponent.androidInjector();
                fragment.userSession = appComponent.sessionManager.get();
                return;
            }
            case 42:
                ((GroupListActivity) obj).androidInjector = appComponent.dispatchingAndroidInjector();
                return;
            // Posting threads: the thread forms
            case 43:
            case 44: {
                app.settings.BaseThreadFormFragment fragment = (app.settings.BaseThreadFormFragment) obj;
                // Kinds 43 and 44 share the base BaseThreadFormFragment. One Retrofit
                // ThreadPostingDataSource backs both the deal repository and the thread
                // repository.
                app.data.ThreadPostingDataSource posting = appComponent.retrofit.get().create(app.data.ThreadPostingDataSource.class);
                fragment.setDealRepository(new app.refresh.DealRepository(posting));
                fragment.setThreadRepository(new app.refresh.ThreadRepository(posting));
                fragment.setUserRepository(new app.user.UserRepository(appComponent.sessionManager.get()));
                // The Dispatcher wraps the fragment itself with the argument 30, as in kinds 69,
                // 82 and 84; kind 90 later reads this object back through getDispatcher().
                fragment.setDispatcher(new Dispatcher(fragment, 30));
                fragment.setViewModelFactory(appComponent.viewModelFactory());
                return;
            }
            case 45: {
                com.pelnono.apps.android.app.activity.PostDiscussionThreadActivity activity = (com.pelnono.apps.android.app.activity.PostDiscussionThreadActivity) obj;
                activity.injector = appComponent.androidInjector();
                // The two posting activities, kinds 45 and 46, are wired alike: an injector from
                // androidInjector() and a new argument-less tracking.AnalyticsTracker.
                activity.analytics = new tracking.AnalyticsTracker();
                return;
            }
            case 46: {
                com.pelnono.apps.android.app.activity.PostFeedbackThreadActivity activity = (com.pelnono.apps.android.app.activity.PostFeedbackThreadActivity) obj;
                activity.injector = appComponent.androidInjector();
                activity.analytics = new tracking.AnalyticsTracker();
                return;
            }
            // Inbox and messages
            case 47: {
                app.settings.InboxConversationsFragment fragment = (app.settings.InboxConversationsFragment) obj;
                fragment.userState = appComponent.androidInjector();
                fragment.conversationsRepository = appComponent.conversationsRepository.get();
                fragment.sessionManager = appComponent.sessionManager.get();
                // conversationLoaderFactory and conversationsApi copy the field assigned just
                // above, so all three fields hold one repository object. The copies must stay
                // after that assignment, or they would read the field's earlier value.
                fragment.conversationLoaderFactory = fragment.conversationsRepository;
                fragment.conversationsApi = fragment.conversationsRepository;
                fragment.analyticsTracker = new app.analytics.AnalyticsTracker();
                return;
            }
            case 48: {
                com.pelnono.apps.android.app.activity.ConversationActivity activity = (com.pelnono.apps.android.app.activity.ConversationActivity) obj;
                activity.analyticsTracker = new app.analytics.AnalyticsTracker();
                // backDispatcher comes from the same androidInjector() call that other kinds use
                // for their injector fields.
                activity.backDispatcher = appComponent.androidInjector();
                return;
            }
            case 49: {
                app.settings.ConversationFragment fragment = (app.settings.ConversationFragment) obj;
                fragment.setMessageSource(appComponent.androidInjector());
                fragment.setSessionManager(appComponent.sessionManager.get());
                fragment.setMessageRepository(appComponent.conversationsRepository.get());
                // Contact and user repositories are read back through getMessageRepository() after
                // setMessageRepository, so these setters depend on that order.
                fragment.setContactRepository(fragment.getMessageRepository());
                fragment.setUserRepository(fragment.getMessageRepository());
                // Only the attachment repository is built anew; the other four values come from
                // the component.
                fragment.setAttachmentRepository(new app.session.AttachmentRepository());
                return;
            }
            case 50: {
                app.settings.ChooseMessageRecipientFragment fragment = (app.settings.ChooseMessageRecipientFragment) obj;
                // The recipient chooser's adapter field takes the dispatching injector, and its
                // user provider takes the session manager's value.
                fragment.adapter = appComponent.dispatchingAndroidInjector();
                fragment.authenticatedUserProvider = appComponent.sessionManager.get();
                return;
            }
            // User profiles
            case 51: {
                com.pelnono.apps.android.presentation.UserProfileActivity activity = (com.pelnono.apps.android.presentation.UserProfileActivity) obj;
                activity.androidInjector = appComponent.androidInjector();
                activity.globalCommandHandlerFactory = new GlobalCommandHandlerFactory();
                activity.appInstanceInfoCache = appComponent.sessionManager.get();
                return;
            }
            case 52:
                // UserProfileFragment2 goes to a BundleSetter built on the moduleGraph with kind
                // 1; nothing is assigned here.
                new BundleSetter(appComponent.moduleGraph, 1).inject(obj);
                return;
            case 53: {
                app.threaddetail.ProfileHeaderFragment fragment = (app.threaddetail.ProfileHeaderFragment) obj;
                fragment.viewModelFactory = appComponent.viewModelFactory();
                fragment.imageLoaderFactory = new ImageLoaderFactory();
                // dateFormatterFactory takes a new ServiceBridge here, while the fragment of kind
                // 94 fills a field of that name with a ThreadTypeMapper.
                fragment.dateFormatterFactory = new ServiceBridge();
                return;
            }
            case 54: {
                app.settings.ResetPasswordFragment fragment = (app.settings.ResetPasswordFragment) obj;
                fragment.adapter = appComponent.dispatchingAndroidInjector();
                // resetRequestFactory is a ClearImageCacheClickListener of kind 12 holding the
                // Retrofit AuthFlowRetrofitService. Its delete(id) runs the reset request with
                // execute(), which blocks the calling thread, and returns DataResultSuccess, a
                // DataResultError with the HTTP code, or a DataResultError wrapping the
                // IOException.
                fragment.resetRequestFactory = new ClearImageCacheClickListener(
                        appComponent.retrofit.get().create(app.remote.AuthFlowRetrofitService.class), 12);
                return;
            }
            case 55: {
                app.settings.AccountActivationRequiredFragment fragment = (app.settings.AccountActivationRequiredFragment) obj;
                fragment.userSession = appComponent.sessionManager.get();
                // The loader provider wraps an AuthenticatedUserRepository built from a remote
                // store over AuthApi and a local store. The local store's lambda reads
                // fragment.userSession only when it is called, so it sees the session assigned
                // just above; each call gives a one-value flow of the current session's user id.
                fragment.loaderProvider = new Dispatcher(new authrepo.AuthenticatedUserRepository(
                        new authremote.AuthUserRemoteStoreImpl(appComponent.retrofit.get().create(authremote.AuthApi.class)),
                        new authrepo.AuthUserLocalStore(() -> kotlinx.coroutines.flow.FlowKt.flowOf(
                                fragment.userSession.currentSession().getUserId()))), 0);
                return;
            }
            case 56:
                ((app.settings.AccountActivationFragment) obj).loaderProvider =
                        appComponent.retrofit.get().create(data.LoaderProvider.class);
                return;
            case 57:
                ((app.teldelor.MssuStartFragment) obj).thirdPartyAuthenticatorBundle = appComponent.authenticatorBundle;
                return;
            case 58: {
                app.settings2.AboutPreferenceFragment fragment = (app.settings2.AboutPreferenceFragment) obj;
                fragment.trackerField = appComponent.androidInjector();
                // Same two steps as kind 41: trackerField from androidInjector() and userSession
                // from the session manager.
                fragment.userSession = appComponent.sessionManager.get();
                return;
            }
            case 59: {
                app.settings.PepperActivitiesFragment fragment = (app.settings.PepperActivitiesFragment) obj;
                fragment.androidInjector = appComponent.androidInjector();
                fragment.appInstanceInfoCache = appComponent.sessionManager.get();
                fragment.analyticsDispatcher = new app.analytics.AnalyticsTracker();
                // requireContext() throws IllegalStateException if the fragment is not attached
                // when inject runs; kinds 16 and 79 build their schedulers from the application
                // instead.
                fragment.androidNotificationScheduler = new jg.AndroidNotificationScheduler(fragment.requireContext());
                fragment.getUserProfileUseCase = appComponent.conversationsRepository.get();
                // This is the only branch that reads the component's activitiesRepository
                // provider.
                fragment.getDailyPicksSubscriptionStateUseCase = appComponent.activitiesRepository.get();
                return;
            }
            // The profile's statistics and badges pages
            case 60: {
                app.settings.UserStatisticsBadgesFragment fragment = (app.settings.UserStatisticsBadgesFragment) obj;
                fragment.adapterFactory = appComponent.androidInjector();
                fragment.viewModelFactory = appComponent.viewModelFactory();
                // Both repository fields take the conversations repository provider, through two
                // separate get() calls.
                fragment.conversationRepository = appComponent.conversationsRepository.get();
                fragment.conversationRepositoryImpl = appComponent.conversationsRepository.get();
                fragment.trackingPixelSender = new app.analytics.AnalyticsTracker();
                return;
            }
            case 61:
                // The first commit's injector of the badges page.
                new SessionInjector(appComponent, appComponent.moduleGraph, 1).inject(obj);
                return;
            // Account
            case 62: {
                app.settings.EditUserProfileFragment fragment = (app.settings.EditUserProfileFragment) obj;
                fragment.userSession = appComponent.sessionManager.get();
                fragment.userRepository = appComponent.conversationsRepository.get();
                // userRepository and imageSelector both take the conversations repository
                // provider, each through its own get() call.
                fragment.imageSelector = appComponent.conversationsRepository.get();
                fragment.setPageState(appComponent.androidInjector());
                return;
            }
            case 63: {
                app.settings.EditProfileFragment fragment = (app.settings.EditProfileFragment) obj;
                fragment.profileService = appComponent.sessionManager.get();
                // The profile service comes from the session manager and the user repository from
                // androidInjector().
                fragment.userRepository = appComponent.androidInjector();
                return;
            }
            case 64: {
                app.settings.EditUserAccountInfoFragment fragment = (app.settings.EditUserAccountInfoFragment) obj;
                fragment.editViewModel = appComponent.sessionManager.get();
                fragment.contentSource = appComponent.androidInjector();
                return;
            }
            // EditAccountSettingsActivity gets nothing: the branch returns at once. The case must
            // still exist, or the kind would fall to the default branch and fail its receiver
            // cast.
            case 65:
                return;
            case 66: {
                app.settings.EditAccountPrivacyFragment fragment = (app.settings.EditAccountPrivacyFragment) obj;
                fragment.userSession = appComponent.sessionManager.get();
                // contentState comes from androidInjector(), like the similar fields of kinds 62,
                // 64 and 76.
                fragment.contentState = appComponent.androidInjector();
                return;
            }
            case 67: {
                app.settings.DeleteAccountIntroFragment fragment = (app.settings.DeleteAccountIntroFragment) obj;
                // The delete-account intro and the delete-account screen start with the same two
                // fields; only the second adds a request object.
                fragment.screenTracker = appComponent.androidInjector();
                fragment.accountState = appComponent.sessionManager.get();
                return;
            }
            case 68: {
                app.settings.DeleteAccountFragment fragment = (app.settings.DeleteAccountFragment) obj;
                fragment.screenTracker = appComponent.androidInjector();
                fragment.accountState = appComponent.sessionManager.get();
                // DeleteAccountRequest is given fragment.accountState, read from the field
                // assigned just above, so that assignment must come first; it also takes the
                // application and a Retrofit AccountRetrofitService.
                fragment.userProvider = new app.account.DeleteAccountRequest(appComponent.application,
                        appComponent.retrofit.get().create(app.remote.AccountRetrofitService.class), fragment.accountState);
                return;
            }
            case 69: {
                app.settings.EditKeywordFragment fragment = (app.settings.EditKeywordFragment) obj;
                fragment.userSession = appComponent.sessionManager.get();
                // As in the thread forms, the Dispatcher wraps the fragment itself with the
                // argument 30.
                fragment.contentState = new Dispatcher(fragment, 30);
                return;
            }
            // PostMessageActivity, like kind 65, receives nothing; the case keeps it out of the
            // default branch.
            case 70:
                return;
            // A voucher ticket's sheet
            case 71: {
                app.threaddetail.ThreadDetailBottomSheet sheet = (app.threaddetail.ThreadDetailBottomSheet) obj;
                // Three factories are built once and each fills several slots: voucherTickets the
                // header, title and referral posters; referralOffers the user condition, more info
                // and refresh link; ticketRows the full condition and placeholder. Every other
                // slot gets its own new object.
                voucherticket.VoucherTicketAdapterDelegateFactory voucherTickets = new voucherticket.VoucherTicketAdapterDelegateFactory();
                referral.ReferralOfferDelegateFactory referralOffers = new referral.ReferralOfferDelegateFactory();
                factories.VoucherTicketFactory ticketRows = new factories.VoucherTicketFactory();
                sheet.viewModelFactory = appComponent.viewModelFactory();
                sheet.imageLoaderFactory = new ImageLoaderFactory();
                sheet.threadTypeMapper = new ui.shape.ThreadTypeMapper();
                sheet.adapterFactory = new AdapterFactory();
                sheet.appInstanceInfoCache = appComponent.sessionManager.get();
                sheet.globalCommandHandlerFactory = new app.commands.GlobalCommandHandlerFactory();
                sheet.emptyViewAdapterDelegateFactory = new androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory();
                // The banner factory takes a fresh get() of the dispatcher provider, as in kind
                // 24.
                sheet.threadBannerAdapterDelegateFactory = new banner.ThreadBannerAdapterDelegateFactory(appComponent.dispatcherProvider.get());
                sheet.voucherTicketHeaderAdapterDelegateFactory = voucherTickets;
                sheet.voucherTicketUserCodeLinkAdapterDelegateFactory = new androidx.credentials.playservices.ThreadDetailDelegateFactory();
                sheet.voucherTicketTitleAdapterDelegateFactory = voucherTickets;
                sheet.voucherTicketVerifiedAdapterDelegateFactory = new voucherticketdetail.VoucherTicketVerifiedAdapterDelegateFactory();
                sheet.voucherTicketUserConditionAdapterDelegateFactory = referralOffers;
                sheet.voucherTicketFullConditionAdapterDelegateFactory = ticketRows;
                sheet.voucherTicketPlaceholderAdapterDelegateFactory = ticketRows;
                sheet.voucherTicketMoreInfoAdapterDelegateFactory = referralOffers;
                sheet.referralOfferPostersAdapterDelegateFactory = voucherTickets;
                sheet.referralOfferRefreshLinkAdapterDelegateFactory = referralOffers;
                return;
            }
            case 72: {
                com.pelnono.apps.android.app.activity.KeywordsActivity activity = (com.pelnono.apps.android.app.activity.KeywordsActivity) obj;
                // KeywordsActivity gets only an injector from androidInjector(); the keyword list
                // itself is the fragment of kind 73.
                activity.androidInjector = appComponent.androidInjector();
                return;
            }
            case 73: {
                app.settings.KeywordAlertsFragment fragment = (app.settings.KeywordAlertsFragment) obj;
                // The query factory and the filter are built anew, while the helper comes from the
                // session manager and the adapter from androidInjector().
                fragment.keywordsCursorLoader = new queries.KeywordsQueryFactory();
                fragment.keywordsFilter = new filters.KeywordsFilter();
                fragment.keywordsHelper = appComponent.sessionManager.get();
                fragment.keywordsAdapter = appComponent.androidInjector();
                return;
            }
            // Followed and muted members
            case 74: {
                com.pelnono.apps.android.app.activity.MutedUsersActivity activity = (com.pelnono.apps.android.app.activity.MutedUsersActivity) obj;
                // The muted users activity takes its injector from androidInjector() and its auth
                // store from the session manager.
                activity.injector = appComponent.androidInjector();
                activity.authStore = appComponent.sessionManager.get();
                return;
            }
            case 75: {
                app.settings.MutedUsersFragment fragment = (app.settings.MutedUsersFragment) obj;
                // One IgnoreRepository, built on the application and a Retrofit
                // UserListsRetrofitService, fills pagingSource, userApi and userStore, so all
                // three reach the same object.
                app.session.IgnoreRepository repository = new app.session.IgnoreRepository(appComponent.application,
                        appComponent.retrofit.get().create(app.remote.UserListsRetrofitService.class));
                fragment.mutedUsersAdapter = appComponent.androidInjector();
                fragment.pagingSource = repository;
                fragment.sessionManager = appComponent.sessionManager.get();
                fragment.userApi = repository;
                fragment.userStore = repository;
                return;
            }
            case 76: {
                app.settings.FollowedUsersFragment fragment = (app.settings.FollowedUsersFragment) obj;
                // As in kind 75, one repository, here a FollowRepository, fills three fields:
                // followService, userListSource and followTracker.
                app.session.FollowRepository repository = new app.session.FollowRepository(appComponent.application,
                        appComponent.retrofit.get().create(app.remote.UserListsRetrofitService.class));
                fragment.followService = repository;
                fragment.userListSource = repository;
                fragment.contentSource = appComponent.androidInjector();
                fragment.followTracker = repository;
                return;
            }
            // Comment and additional info likers
            case 77:
            case 78: {
                // Kinds 77 and 78 share the base FollowableUserFragment. One
                // UserListsRetrofitService backs both the follow repository and the likers
                // repository.
                app.settings.FollowableUserFragment<?> fragment = (app.settings.FollowableUserFragment<?>) obj;
                app.remote.UserListsRetrofitService service = appComponent.retrofit.get().create(app.remote.UserListsRetrofitService.class);
                app.session.FollowRepository repository = new app.session.FollowRepository(appComponent.application, service);
                app.session.LikersRepository likers = new app.session.LikersRepository(appComponent.application, service);
                fragment.followApi = repository;
                fragment.followStore = repository;
                fragment.userRepository = appComponent.androidInjector();
                // The else branch assumes ThreadAdditionalInfoLikersFragment, the class of kind
                // 78; both classes get the same adapter and likers source.
                if (fragment instanceof app.settings.CommentLikersFragment) {
                    ((app.settings.CommentLikersFragment) fragment).adapter = appComponent.androidInjector();
                    ((app.settings.CommentLikersFragment) fragment).dataSourceFactory = likers;
                } else {
                    ((app.settings.ThreadAdditionalInfoLikersFragment) fragment).adapter = appComponent.androidInjector();
                    ((app.settings.ThreadAdditionalInfoLikersFragment) fragment).dataSourceFactory = likers;
                }
                return;
            }
            // One's own profile pager
            case 79: {
                com.pelnono.apps.android.presentation.AuthenticatedUserProfileViewPagerFragment fragment =
                        (com.pelnono.apps.android.presentation.AuthenticatedUserProfileViewPagerFragment) obj;
                fragment.appInstanceInfoCache = appComponent.sessionManager.get();
                fragment.activityBridge = new AppActivityBridge();
                // Same three fields as kind 16's cache and scheduler pairing, plus a new activity
                // bridge as in kind 3.
                fragment.cancelAndroidNotificationScheduler = new AndroidNotificationScheduler(appComponent.application);
                return;
            }
            // The profile's activity page
            case 80:
                // The first commit's injector of the member's actions.
                new ScreenInjector(appComponent, appComponent.moduleGraph, 1).inject(obj);
                return;
            // The rich content editors
            case 81:
                ((com.pelnono.apps.android.app.activity.PostCommentActivity) obj).injector = appComponent.androidInjector();
                return;
            case 82: {
                app.settings.PostCommentFragment fragment = (app.settings.PostCommentFragment) obj;
                // One CommentDataSource serves as smileysHelper and, wrapped in CommentRepository,
                // as mentionsHelper; kind 89 builds the same three objects for an activity.
                app.data.CommentDataSource comments = appComponent.retrofit.get().create(app.data.CommentDataSource.class);
                fragment.smileysHelper = comments;
                fragment.richContentHelper = new app.data.CommentLoaderFactory();
                fragment.mentionsHelper = new app.data.CommentRepository(comments);
                fragment.form = new Dispatcher(fragment, 30);
                return;
            }
            case 83: {
                app.settings.ThreadUpdateFragment fragment = (app.settings.ThreadUpdateFragment) obj;
                // The Retrofit RichContentHelper is stored as is and is also wrapped in a
                // ThreadTypeHelper; kind 84 does the same under other field names.
                app.posting.RichContentHelper service = appComponent.retrofit.get().create(app.posting.RichContentHelper.class);
                fragment.adapter = appComponent.dispatchingAndroidInjector();
                fragment.analyticsHolder = service;
                fragment.richContentHelper = new app.posting.ThreadTypeHelper(service);
                return;
            }
            case 84: {
                app.settings.DealAdditionalInfoFragment fragment = (app.settings.DealAdditionalInfoFragment) obj;
                app.posting.RichContentHelper service = appComponent.retrofit.get().create(app.posting.RichContentHelper.class);
                // Like the comment form, the deal additional info form gets a Dispatcher wrapping
                // itself with the argument 30.
                fragment.form = new Dispatcher(fragment, 30);
                fragment.loaderFactoryHelper = service;
                fragment.loaderCallbackHelper = new app.posting.ThreadTypeHelper(service);
                return;
            }
            // The report flow
            case 85: {
                com.pelnono.presentation.report.ReportActivity activity = (com.pelnono.presentation.report.ReportActivity) obj;
                activity.androidInjector = appComponent.androidInjector();
                activity.globalCommandHandlerFactory = new GlobalCommandHandlerFactory();
                activity.imageRequestProviderFactory = new ImageLoaderFactory();
                activity.appInstanceInfoCache = appComponent.sessionManager.get();
                // The report view model creator is built on a Retrofit ReportDataSource.
                activity.reportViewModelFactory = new reportcreation.ReportViewModelCreator(
                        appComponent.retrofit.get().create(app.data.ReportDataSource.class));
                return;
            }
            // Lists to browse
            case 86: {
                com.pelnono.presentation.image.FullscreenImageListActivity activity = (com.pelnono.presentation.image.FullscreenImageListActivity) obj;
                // The fullscreen image list takes the dispatching injector and the component's
                // view model factory.
                activity.androidInjector = appComponent.dispatchingAndroidInjector();
                activity.viewModelFactory = appComponent.viewModelFactory();
                return;
            }
            case 87: {
                com.pelnono.apps.android.app.activity.WhatsNewActivity activity = (com.pelnono.apps.android.app.activity.WhatsNewActivity) obj;
                // As in kind 39, the tracker is tracker.AnalyticsTracker built with the
                // application.
                activity.analyticsTracker = new AnalyticsTracker(appComponent.application);
                activity.injector = appComponent.androidInjector();
                return;
            }
            case 88: {
                app.settings.RecyclerViewFragment fragment = (app.settings.RecyclerViewFragment) obj;
                fragment.appInstanceInfoCache = appComponent.sessionManager.get();
                // profileTypeFactory is a new ThreadTypeMapper, the class kind 71 uses for its
                // threadTypeMapper.
                fragment.profileTypeFactory = new ui.shape.ThreadTypeMapper();
                fragment.dispatcher = appComponent.androidInjector();
                return;
            }
            case 89: {
                com.pelnono.apps.android.app.activity.MainCommentDetailActivity activity = (com.pelnono.apps.android.app.activity.MainCommentDetailActivity) obj;
                // Same three comment objects as kind 82: the data source itself, a new
                // CommentLoaderFactory and a CommentRepository over that source.
                app.data.CommentDataSource comments = appComponent.retrofit.get().create(app.data.CommentDataSource.class);
                activity.androidInjector = appComponent.androidInjector();
                activity.viewModelFactory = appComponent.viewModelFactory();
                activity.postCommentUseCase = comments;
                activity.postCommentReplyUseCase = new app.data.CommentLoaderFactory();
                activity.editCommentUseCase = new app.data.CommentRepository(comments);
                return;
            }
            // Posting a deal: the deal form, on the thread forms' injection (43, 44)
            case 90: {
                // Runs kind 43's branch on this same object first, which casts it to
                // BaseThreadFormFragment and sets its repositories, view model factory and
                // Dispatcher; the lines below add what only the deal form needs. The nested
                // injector is built for this call only.
                new ScreenMembersInjector(appComponent, 43).inject(obj);
                app.settings.PostDealThreadFragment fragment = (app.settings.PostDealThreadFragment) obj;
                fragment.setLoaderManager(new app.loader.LoaderSupport());
                fragment.setAppDependencies(new app.data.SubmissionFormRepository(appComponent.application));
                fragment.setFileUploader(new app.upload.FileUploaderHolder());
                fragment.setMediaPickerFactory(new app.media.MediaPickerFactory());
                // getDispatcher() reads back the Dispatcher set by the kind 43 pass, so this line
                // must stay after that call. The adapter then holds that same object.
                fragment.setAdapter(fragment.getDispatcher());
                return;
            }
            case 91: {
                com.pelnono.apps.android.app.activity.PostDealThreadActivity activity = (com.pelnono.apps.android.app.activity.PostDealThreadActivity) obj;
                // The deal posting activity uses setters rather than fields; the add-picture
                // factory is built anew.
                activity.setAndroidInjector(appComponent.androidInjector());
                activity.setViewModelFactory(appComponent.viewModelFactory());
                activity.setGlobalCommandHandlerFactory(new app.commands.GlobalCommandHandlerFactory());
                activity.setAppInstanceInfoCache(appComponent.sessionManager.get());
                activity.setAddPictureMethodViewModelFactory(new assisted.AddPictureMethodViewModelFactory());
                return;
            }
            // The thread updates list
            case 92: {
                app.settings.ThreadUpdatesFragment fragment = (app.settings.ThreadUpdatesFragment) obj;
                fragment.listAdapter = appComponent.androidInjector();
                // deleteListener is the Retrofit RichContentHelper itself, with no
                // ThreadTypeHelper around it as in kinds 83 and 84.
                fragment.deleteListener = appComponent.retrofit.get().create(app.posting.RichContentHelper.class);
                fragment.authSession = appComponent.sessionManager.get();
                return;
            }
            // An event's page
            case 93: {
                com.pelnono.apps.android.app.activity.EventActivity activity = (com.pelnono.apps.android.app.activity.EventActivity) obj;
                // Same two steps as kind 25.
                activity.fragmentHost = appComponent.androidInjector();
                activity.viewModelFactory = appComponent.viewModelFactory();
                return;
            }
            // Another member's profile header
            case 94: {
                app.userprofile.UserProfileFragment fragment = (app.userprofile.UserProfileFragment) obj;
                fragment.androidInjector = appComponent.dispatchingAndroidInjector();
                fragment.imageRequestProviderFactory = new ImageLoaderFactory();
                fragment.dateFormatterFactory = new ui.shape.ThreadTypeMapper();
                // The profile's view model factory combines a Retrofit UserRetrofitService, the
                // session manager's value and the component's ignoreRepository().
                fragment.userProfileViewModelFactory = new injection.UserProfileViewModelFactory(
                        appComponent.retrofit.get().create(app.remote.UserRetrofitService.class), appComponent.sessionManager.get(),
                        appComponent.ignoreRepository());
                fragment.globalCommandHandlerFactory = new GlobalCommandHandlerFactory();
                fragment.appInstanceInfoCache = appComponent.sessionManager.get();
                // bindingFactory copies the ThreadTypeMapper set as dateFormatterFactory above, so
                // both fields hold one mapper. Moved above that assignment, this line would copy
                // the field's earlier value.
                fragment.bindingFactory = fragment.dateFormatterFactory;
                return;
            }
            // The exploration lists
            case 95:
                ((com.pelnono.presentation.exploration.ExplorationThreadListViewPagerFragment) obj).viewModelFactory = appComponent.viewModelFactory();
                return;
            default: {
                // Reached by kind 17 and by any kind without a case of its own; the cast throws
                // ClassCastException unless obj is a QuickReplyBroadcastReceiver.
                QuickReplyBroadcastReceiver receiver = (QuickReplyBroadcastReceiver) obj;
                // The reply use case wraps a Retrofit ConversationRetrofitService, while
                // replyMessageRepository comes from the conversations repository provider.
                receiver.conversationReplyUseCase = new ConversationReplyUseCase(
                        appComponent.retrofit.get().create(ConversationRetrofitService.class));
                receiver.templateNotificationHelper = new ReminderNotificationHandler();
                receiver.replyMessageRepository = appComponent.conversationsRepository.get();
                receiver.replyNotificationTracker = new ContactRepository(appComponent.application);
                // As in kinds 35 and 36, the receiver's coroutines run in GlobalScope with a
                // dispatcher provider from the component.
                receiver.coroutineScope = GlobalScope.INSTANCE;
                receiver.coroutineDispatcherProvider = appComponent.dispatcherProvider.get();
                return;
            }
        }
    }
}

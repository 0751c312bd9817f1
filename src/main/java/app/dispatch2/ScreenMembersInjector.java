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
import app.thread.ui.DiscussionTabsFragment;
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

import androidx.appcompat.widget.F1_2;

import be.InAppUpdateDelegateFactory;

import bridge.AppActivityBridge;

import com.pelnono.apps.android.content.broadcastreceiver.AndroidTemplateNotificationCanceledBroadcastReceiver;
import com.pelnono.apps.android.content.broadcastreceiver.QuickReplyBroadcastReceiver;
import com.pelnono.apps.android.content.broadcastreceiver.ShareThreadBroadcastReceiver;
import com.pelnono.apps.android.app.activity.DiscussionThreadsActivity;
import com.pelnono.apps.android.app.activity.FeedbackThreadsActivity;
import com.pelnono.apps.android.app.activity.GroupDealsActivity;
import com.pelnono.apps.android.app.activity.GroupDiscussionsActivity;
import com.pelnono.apps.android.app.activity.MerchantActivity;
import com.pelnono.apps.android.presentation.InboxViewPagerFragment;
import com.pelnono.apps.android.presentation.MainActivity;
import com.pelnono.apps.android.presentation.submissionform.PostThreadActivity;
import com.pelnono.presentation.exploration.ExplorationThreadListActivity;
import com.pelnono.presentation.group.list.GroupListActivity;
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

import task.StringTask;

/**
 * Injects the members of one kind of screen, chosen by kind when the component builds it; its
 * class name is TARGETS[kind]. Each call builds anew the objects that are not taken from a
 * provider. It is its own factory: the same injector serves every instance of its screen.
 */
public final class ScreenMembersInjector implements AndroidInjector<Object>, AndroidInjector.Factory<Object> {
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
            // Lists to browse (issue 13)
            DiscussionThreadsActivity.class.getName(),
            FeedbackThreadsActivity.class.getName(),
            DiscussionTabsFragment.class.getName(),
            GroupDealsActivity.class.getName(),
            MerchantActivity.class.getName(),
            GroupDiscussionsActivity.class.getName(),
            GroupListActivity.class.getName(),
    };

    public final AppComponent component;
    public final int kind;

    public ScreenMembersInjector(AppComponent appComponent, int i) {
        this.component = appComponent;
        this.kind = i;
    }

    @Override // dagger.android.AndroidInjector.Factory
    public final AndroidInjector<Object> create(Object instance) {
        return this;
    }

    @Override // dagger.android.AndroidInjector
    public final void inject(Object obj) {
        AppComponent appComponent = this.component;
        switch (this.kind) {
            case 0: {
                MainActivity activity = (MainActivity) obj;
                activity.appInstanceInfoCache = appComponent.sessionManager.get();
                activity.viewModelFactory = appComponent.viewModelFactory();
                activity.androidInjector = appComponent.androidInjector();
                activity.searchSuggestionViewModelFactory = new F1_2();
                activity.adapterFactory = appComponent.androidInjector();
                activity.uniqueIdProvider = new UniqueIdProvider();
                activity.coroutineDispatcherProvider = appComponent.dispatcherProvider.get();
                activity.globalCommandHandlerFactory = new GlobalCommandHandlerFactory();
                activity.inAppUpdateDelegateFactory = new InAppUpdateDelegateFactory(appComponent.dispatcherProvider.get());
                activity.inAppReviewDelegateFactory = new InAppReviewDelegateFactory(appComponent.dispatcherProvider.get());
                activity.getUserProfileUseCase = appComponent.conversationsRepository.get();
                return;
            }
            case 1: {
                MainViewPagerFragment fragment = (MainViewPagerFragment) obj;
                fragment.viewModelFactory = appComponent.viewModelFactory();
                fragment.activityBridge = new AppActivityBridge();
                fragment.appInstanceInfoCache = appComponent.sessionManager.get();
                return;
            }
            case 2:
                ((InboxFragment) obj).appInstanceInfoCache = appComponent.sessionManager.get();
                return;
            case 3: {
                UserProfileFragment fragment = (UserProfileFragment) obj;
                fragment.appInstanceInfoCache = appComponent.sessionManager.get();
                fragment.activityBridge = new AppActivityBridge();
                fragment.viewModelFactory = appComponent.viewModelFactory();
                return;
            }
            case 4: {
                UserZalleTorActivity activity = (UserZalleTorActivity) obj;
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
                activity.androidInjector = appComponent.dispatchingAndroidInjector();
                // The reason comes with the intent that started the screen.
                String reason = activity.getIntent().getStringExtra("com.pelnono.presentation.extra:reason_for_logout");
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
            case 10: {
                ThreadListFragment fragment = (ThreadListFragment) obj;
                fragment.dateFormatterFactory = new ServiceBridge();
                fragment.imageLoaderFactory = new ImageLoaderFactory();
                fragment.adapterFactory = new AdapterFactory();
                fragment.emptyViewAdapterDelegateFactory = new EmptyViewAdapterDelegate.Factory();
                fragment.footerAdapterDelegateFactory = new AdapterFactory();
                fragment.noConsentEmptyViewAdapterDelegateFactory = new AdapterFactory();
                fragment.dealOrVoucherAdapterDelegateFactory = new DealOrVoucherAdapterDelegateFactory();
                fragment.discussionAdapterDelegateFactory = new DiscussionAdapterDelegateFactory();
                fragment.feedbackAdapterDelegateFactory = new FeedbackAdapterDelegateFactory();
                fragment.listBannerRegularAdapterDelegateFactory = new AdapterFactory();
                fragment.listBannerIconAndTitleAdapterDelegateFactory = new AdapterFactory();
                fragment.listBannerPriceComparisonAdapterDelegateFactory = new AdapterFactory();
                fragment.listBannerIconTitleAndDescriptionAdapterDelegateFactory = new EmptyViewAdapterDelegate.Factory();
                fragment.priceComparisonProductAdapterDelegate = new AdapterFactory();
                fragment.dealOrVoucherPlaceholderAdapterDelegateFactory = new DiscussionAdapterDelegateFactory();
                fragment.discussionPlaceholderAdapterDelegateFactory = new FeedbackAdapterDelegateFactory();
                fragment.feedbackPlaceholderAdapterDelegateFactory = new DealOrVoucherAdapterDelegateFactory();
                fragment.sponsoredThreadPlaceholderAdapterDelegateFactory = new SponsoredAdapterDelegateFactory();
                fragment.sponsoredDealAdapterDelegateFactory = new SponsoredAdapterDelegateFactory();
                fragment.sponsoredDiscussionAdapterDelegateFactory = new SponsoredAdapterDelegateFactory();
                fragment.sponsoredFeedbackAdapterDelegateFactory = new SponsoredAdapterDelegateFactory();
                fragment.timeFrameSelectorAdapterDelegateFactory = new DealOrVoucherAdapterDelegateFactory();
                fragment.voucherTicketAdapterDelegateFactory = new DealOrVoucherAdapterDelegateFactory();
                fragment.voucherTicketPlaceholderAdapterDelegateFactory = new FeedbackAdapterDelegateFactory();
                fragment.adsAdapterDelegateFactory = new EmptyViewAdapterDelegate.Factory();
                fragment.viewModelProviderFactory = appComponent.viewModelFactory();
                fragment.threadListViewModelFactory = new ThreadListViewModelFactory(appComponent.threadRemoteDataStore(), appComponent.dispatcherProvider.get());
                fragment.serviceBridge = new ServiceBridge();
                fragment.screenServices = new ScreenServices();
                fragment.searchBridge = new ServiceBridge();
                fragment.globalCommandHandlerFactory = new GlobalCommandHandlerFactory();
                fragment.appInstanceInfoCache = appComponent.sessionManager.get();
                return;
            }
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
                fragment.cancelAndroidNotificationScheduler = new AndroidNotificationScheduler(appComponent.application);
                return;
            }
            // Lists to browse (issue 13)
            case 19: {
                DiscussionThreadsActivity activity = (DiscussionThreadsActivity) obj;
                activity.fragmentHost = appComponent.androidInjector();
                activity.viewModelFactory = appComponent.viewModelFactory();
                return;
            }
            case 20: {
                FeedbackThreadsActivity activity = (FeedbackThreadsActivity) obj;
                activity.androidInjector = appComponent.androidInjector();
                activity.viewModelFactory = appComponent.viewModelFactory();
                return;
            }
            case 21:
                ((DiscussionTabsFragment) obj).viewModelFactory = appComponent.viewModelFactory();
                return;
            case 22: {
                GroupDealsActivity activity = (GroupDealsActivity) obj;
                activity.injector = appComponent.dispatchingAndroidInjector();
                activity.viewModelFactory = appComponent.viewModelFactory();
                return;
            }
            case 23: {
                MerchantActivity activity = (MerchantActivity) obj;
                activity.injector = appComponent.dispatchingAndroidInjector();
                activity.viewModelFactory = appComponent.viewModelFactory();
                return;
            }
            case 24: {
                GroupDiscussionsActivity activity = (GroupDiscussionsActivity) obj;
                activity.androidInjector = appComponent.dispatchingAndroidInjector();
                activity.viewModelFactory = appComponent.viewModelFactory();
                return;
            }
            case 25:
                ((GroupListActivity) obj).androidInjector = appComponent.dispatchingAndroidInjector();
                return;
            default: {
                QuickReplyBroadcastReceiver receiver = (QuickReplyBroadcastReceiver) obj;
                receiver.conversationReplyUseCase = new ConversationReplyUseCase(
                        appComponent.retrofit.get().create(ConversationRetrofitService.class));
                receiver.templateNotificationHelper = new ReminderNotificationHandler();
                receiver.replyMessageRepository = appComponent.conversationsRepository.get();
                receiver.replyNotificationTracker = new ContactRepository(appComponent.application);
                receiver.coroutineScope = GlobalScope.INSTANCE;
                receiver.coroutineDispatcherProvider = appComponent.dispatcherProvider.get();
                return;
            }
        }
    }
}

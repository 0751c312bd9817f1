/*
 * Fills the injectable fields of one of three screens, picked by kind: 0 is a SearchFragment, 1 a
 * ThreadListFragment, and any other value a UserStatisticsBadgesFragment. Values come from three
 * places: the AppComponent (image loader, adapter and command-handler factories, session and
 * analytics providers, user repository), the ThreadListModule (search query, view-model store and
 * factory, adapter), and objects built anew on each call. Nothing is cached between calls, so
 * injecting the same fragment twice gives it fresh delegate objects.
 */
package app.dispatch2;

import app.analytics.AnalyticsTracker;
import app.common.SessionManager;
import app.members.MembersInjector;
import app.session.UserProvider;
import app.settings.SearchFragment;
import app.settings.UserStatisticsBadgesFragment;
import app.thread.ui.BaseThreadListFragment;
import app.thread.ui.ThreadListFragment;
import app.thread.ui.ThreadListModule;
import app.user.UserRepository;
import ui.adapter.AdapterDelegate;
import ui.decoration.ItemDecorator;
import ui.mapping.ThreadActionMapper;
import ui.navigation.ThreadDetailNavigator;
import ui.scroll.ScrollHelper;
import ui.shape.ThreadTypeMapper;
import ui.smiley.SmileyStore;
import ui.sponsored.SponsoredAdapterDelegateFactory;

public final class ComponentInjector implements MembersInjector {
    /**
     * Set once in the constructor and read only to pick the branch in inject().
     */
    public final int kind;
    public final AppComponent component;
    /**
     * Supplies the per-screen values: the search query, the view-model store and factory, and the
     * badges adapter.
     */
    public final ThreadListModule module;

    public ComponentInjector(AppComponent appComponent, ThreadListModule threadListModule, int i) {
        this.kind = i;
        this.component = appComponent;
        this.module = threadListModule;
    }

    @Override // app.members.MembersInjector
    public final void inject(Object obj) {
        switch (this.kind) {
            case 0:
                // A wrong type fails here with ClassCastException before any field is written; a
                // null obj passes the cast and fails at the first field write.
                SearchFragment searchFragment = (SearchFragment) obj;
                AppComponent appComponent = this.component;
                searchFragment.imageLoaderFactory = appComponent.imageLoaderFactory();
                searchFragment.adapterFactory = AppComponent.adapterFactory(appComponent);
                searchFragment.beginSignInHelper = new androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory();
                searchFragment.scrollHelper = new ScrollHelper();
                searchFragment.itemDecorator = new ItemDecorator();
                searchFragment.credentialHelper = new androidx.credentials.playservices.ThreadDetailDelegateFactory();
                // pendingIntentFactory and pendingIntentFactory2 each get a separate new instance,
                // not one shared object.
                searchFragment.pendingIntentFactory = new androidx.credentials.playservices.b_2();
                searchFragment.pendingIntentFactory2 = new androidx.credentials.playservices.b_2();
                searchFragment.globalCommandHandlerFactory = AppComponent.globalCommandHandlerFactory(appComponent);
                searchFragment.searchQuery = this.module.searchQuery();
                // The provider's get() result is cast to SessionManager; if the provider yields
                // another type, this throws after every earlier field in the branch has already
                // been set.
                searchFragment.sessionManager = (SessionManager) appComponent.sessionManager.get();
                return;
            case 1:
                // The object is cast to ThreadListFragment but held as BaseThreadListFragment, so
                // every field written below must be declared on BaseThreadListFragment or one of
                // its supertypes.
                BaseThreadListFragment threadListFragment = (ThreadListFragment) obj;
                // The date formatter is written before the component is read into a local; a throw
                // partway through leaves the earlier fields set and the later ones untouched.
                threadListFragment.dateFormatterFactory = new ThreadTypeMapper(13);
                AppComponent appComponent2 = this.component;
                threadListFragment.imageLoaderFactory = appComponent2.imageLoaderFactory();
                threadListFragment.adapterFactory = AppComponent.adapterFactory(appComponent2);
                threadListFragment.emptyViewAdapterDelegateFactory = new androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory();
                threadListFragment.footerAdapterDelegateFactory = new androidx.credentials.playservices.ThreadDetailDelegateFactory();
                threadListFragment.noConsentEmptyViewAdapterDelegateFactory = new androidx.credentials.playservices.b_2();
                threadListFragment.dealOrVoucherAdapterDelegateFactory = new AdapterDelegate();
                threadListFragment.discussionAdapterDelegateFactory = new ThreadDetailNavigator();
                threadListFragment.feedbackAdapterDelegateFactory = new SmileyStore();
                threadListFragment.listBannerRegularAdapterDelegateFactory = new androidx.credentials.playservices.b_2();
                threadListFragment.listBannerIconAndTitleAdapterDelegateFactory = new androidx.credentials.playservices.b_2();
                threadListFragment.listBannerPriceComparisonAdapterDelegateFactory = new androidx.credentials.playservices.ThreadDetailDelegateFactory();
                threadListFragment.listBannerIconTitleAndDescriptionAdapterDelegateFactory = new androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory();
                threadListFragment.priceComparisonProductAdapterDelegate = new androidx.credentials.playservices.ThreadDetailDelegateFactory();
                threadListFragment.dealOrVoucherPlaceholderAdapterDelegateFactory = new ThreadDetailNavigator();
                threadListFragment.discussionPlaceholderAdapterDelegateFactory = new SmileyStore();
                threadListFragment.feedbackPlaceholderAdapterDelegateFactory = new AdapterDelegate();
                // The four sponsored fields each get their own SponsoredAdapterDelegateFactory;
                // several fields share a class, but no two share an object.
                threadListFragment.sponsoredThreadPlaceholderAdapterDelegateFactory = new SponsoredAdapterDelegateFactory();
                threadListFragment.sponsoredDealAdapterDelegateFactory = new SponsoredAdapterDelegateFactory();
                threadListFragment.sponsoredDiscussionAdapterDelegateFactory = new SponsoredAdapterDelegateFactory();
                threadListFragment.sponsoredFeedbackAdapterDelegateFactory = new SponsoredAdapterDelegateFactory();
                threadListFragment.timeFrameSelectorAdapterDelegateFactory = new AdapterDelegate();
                threadListFragment.voucherTicketAdapterDelegateFactory = new AdapterDelegate();
                threadListFragment.voucherTicketPlaceholderAdapterDelegateFactory = new SmileyStore();
                threadListFragment.adsAdapterDelegateFactory = new androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory();
                ThreadListModule threadListModule = this.module;
                // The store and the thread-list view-model factory both come from the same module;
                // the factory comes through a static helper that takes the module as its argument.
                threadListFragment.viewModelStore = threadListModule.viewModelStore();
                threadListFragment.threadListViewModelFactory = ThreadListModule.threadListViewModelFactory(threadListModule);
                // threadTypeMapper and searchBridge are both ThreadTypeMapper but are built with
                // 22 and 23, so they are distinct objects.
                threadListFragment.threadTypeMapper = new ThreadTypeMapper(22);
                threadListFragment.threadActionMapper = new ThreadActionMapper(23);
                threadListFragment.searchBridge = new ThreadTypeMapper(23);
                threadListFragment.globalCommandHandlerFactory = AppComponent.globalCommandHandlerFactory(appComponent2);
                // The session manager is stored in the field named appInstanceInfoCache.
                threadListFragment.appInstanceInfoCache = (SessionManager) appComponent2.sessionManager.get();
                return;
            default:
                // Any kind other than 0 and 1 lands here, so kinds 2 and -1 both expect a
                // UserStatisticsBadgesFragment.
                UserStatisticsBadgesFragment userStatisticsBadgesFragment = (UserStatisticsBadgesFragment) obj;
                AppComponent appComponent3 = this.component;
                // The tracker is taken from the component's provider when inject() runs, not at
                // construction.
                userStatisticsBadgesFragment.trackingPixelSender = (AnalyticsTracker) appComponent3.analyticsTracker.get();
                ThreadListModule threadListModule2 = this.module;
                // The module is read into a local once, so adapter() and viewModelStore() below
                // are called on the same module.
                userStatisticsBadgesFragment.badgesAdapter = threadListModule2.adapter();
                UserRepository userRepository = appComponent3.userRepository();
                // The statistics view-model factory wraps the component's UserRepository in a new
                // UserProvider on each call.
                userStatisticsBadgesFragment.userStatisticsViewModelFactory = new UserProvider(userRepository);
                userStatisticsBadgesFragment.userProfileViewModelFactory = appComponent3.userProfileViewModelFactory();
                // viewModelFactory comes from viewModelStore(), the same module method that fills
                // the thread list's viewModelStore in kind 1.
                userStatisticsBadgesFragment.viewModelFactory = threadListModule2.viewModelStore();
                return;
        }
    }
}

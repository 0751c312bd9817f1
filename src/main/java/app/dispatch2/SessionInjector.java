/*
 * Fills a ThreadListFragment (kind 0) or a UserBadgesFragment (any other kind) from the
 * AppComponent and the held ModuleGraph. It writes the same fields with the same delegate classes
 * as ServiceInjector and differs only in which module methods it calls. The store comes from the
 * static ModuleGraph.viewModelStoreOf in both branches, the thread list's view-model factory from
 * searchViewModelFactory, and the badge adapter from userAdapter().
 */
package app.dispatch2;

import app.analytics.AnalyticsTracker;
import app.session.SessionManager;
import app.members.MembersInjector;
import app.session.UserDataSource;
import app.settings.UserBadgesFragment;
import app.thread.ui.ThreadListFragment;
import app.user.UserRepository;
import adapter.EmptyViewAdapterDelegate;
import app.adapter.AdapterFactory;
import app.purchase.DealOrVoucherAdapterDelegateFactory;
import ui.mapping.ThreadActionMapper;
import app.discussion.DiscussionAdapterDelegateFactory;
import ui.shape.ThreadTypeMapper;
import app.search.FeedbackAdapterDelegateFactory;
import app.sponsored.SponsoredAdapterDelegateFactory;

public final class SessionInjector implements MembersInjector {
    /**
     * Picks the branch: 0 for the thread list, anything else for badges.
     */
    public final int kind;
    public final AppComponent component;
    /**
     * Supplies the store, the search view-model factory and the user adapter.
     */
    public final ModuleGraph module;

    public SessionInjector(AppComponent appComponent, ModuleGraph moduleGraph, int i) {
        this.kind = i;
        this.component = appComponent;
        this.module = moduleGraph;
    }

    @Override // app.members.MembersInjector
    public final void inject(Object obj) {
        switch (this.kind) {
            case 0:
                // A wrong type throws ClassCastException before the first write; a null obj passes
                // the cast and throws at the first write.
                ThreadListFragment threadListFragment = (ThreadListFragment) obj;
                threadListFragment.dateFormatterFactory = new ThreadTypeMapper(13);
                AppComponent appComponent = this.component;
                threadListFragment.imageLoaderFactory = appComponent.imageLoaderFactory();
                threadListFragment.adapterFactory = AppComponent.adapterFactory(appComponent);
                // Each delegate field below gets a new instance, so two fragments injected here
                // never share a delegate factory object.
                threadListFragment.emptyViewAdapterDelegateFactory = new EmptyViewAdapterDelegate.Factory();
                threadListFragment.footerAdapterDelegateFactory = new AdapterFactory();
                threadListFragment.noConsentEmptyViewAdapterDelegateFactory = new AdapterFactory();
                threadListFragment.dealOrVoucherAdapterDelegateFactory = new DealOrVoucherAdapterDelegateFactory();
                threadListFragment.discussionAdapterDelegateFactory = new DiscussionAdapterDelegateFactory();
                threadListFragment.feedbackAdapterDelegateFactory = new FeedbackAdapterDelegateFactory();
                threadListFragment.listBannerRegularAdapterDelegateFactory = new AdapterFactory();
                threadListFragment.listBannerIconAndTitleAdapterDelegateFactory = new AdapterFactory();
                threadListFragment.listBannerPriceComparisonAdapterDelegateFactory = new AdapterFactory();
                threadListFragment.listBannerIconTitleAndDescriptionAdapterDelegateFactory = new EmptyViewAdapterDelegate.Factory();
                threadListFragment.priceComparisonProductAdapterDelegate = new AdapterFactory();
                threadListFragment.dealOrVoucherPlaceholderAdapterDelegateFactory = new DiscussionAdapterDelegateFactory();
                threadListFragment.discussionPlaceholderAdapterDelegateFactory = new FeedbackAdapterDelegateFactory();
                threadListFragment.feedbackPlaceholderAdapterDelegateFactory = new DealOrVoucherAdapterDelegateFactory();
                // Four sponsored fields get four separate SponsoredAdapterDelegateFactory objects.
                threadListFragment.sponsoredThreadPlaceholderAdapterDelegateFactory = new SponsoredAdapterDelegateFactory();
                threadListFragment.sponsoredDealAdapterDelegateFactory = new SponsoredAdapterDelegateFactory();
                threadListFragment.sponsoredDiscussionAdapterDelegateFactory = new SponsoredAdapterDelegateFactory();
                threadListFragment.sponsoredFeedbackAdapterDelegateFactory = new SponsoredAdapterDelegateFactory();
                threadListFragment.timeFrameSelectorAdapterDelegateFactory = new DealOrVoucherAdapterDelegateFactory();
                threadListFragment.voucherTicketAdapterDelegateFactory = new DealOrVoucherAdapterDelegateFactory();
                threadListFragment.voucherTicketPlaceholderAdapterDelegateFactory = new FeedbackAdapterDelegateFactory();
                threadListFragment.adsAdapterDelegateFactory = new EmptyViewAdapterDelegate.Factory();
                ModuleGraph moduleGraph = this.module;
                // The store comes from the static viewModelStoreOf, which takes the module as its
                // argument.
                threadListFragment.viewModelProviderFactory = ModuleGraph.viewModelStoreOf(moduleGraph);
                // The field named threadListViewModelFactory receives the module's search
                // view-model factory.
                threadListFragment.threadListViewModelFactory = ModuleGraph.searchViewModelFactory(moduleGraph);
                // serviceBridge (22) and searchBridge (23) are separate ThreadTypeMapper objects;
                // screenServices is a ThreadActionMapper.
                threadListFragment.serviceBridge = new ThreadTypeMapper(22);
                threadListFragment.screenServices = new ThreadActionMapper(23);
                threadListFragment.searchBridge = new ThreadTypeMapper(23);
                threadListFragment.globalCommandHandlerFactory = AppComponent.globalCommandHandlerFactory(appComponent);
                // The session manager is written last; if its cast fails, every other field is
                // already written.
                threadListFragment.appInstanceInfoCache = (SessionManager) appComponent.sessionManager.get();
                return;
            default:
                // Reached for kind 1 and for any other non-zero kind.
                UserBadgesFragment userBadgesFragment = (UserBadgesFragment) obj;
                AppComponent appComponent2 = this.component;
                userBadgesFragment.trackingSender = (AnalyticsTracker) appComponent2.analyticsTracker.get();
                ModuleGraph moduleGraph2 = this.module;
                // The module's userAdapter() result fills the dispatcher field.
                userBadgesFragment.dispatcher = moduleGraph2.userAdapter();
                UserRepository userRepository = appComponent2.userRepository();
                // Each call builds a new UserDataSource over the component's repository.
                userBadgesFragment.badgeSource = new UserDataSource(userRepository);
                // The static store lookup, as in the thread-list branch.
                userBadgesFragment.viewModelStoreOwner = ModuleGraph.viewModelStoreOf(moduleGraph2);
                return;
        }
    }
}

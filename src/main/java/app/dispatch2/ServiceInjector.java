/*
 * Fills a ThreadListFragment (kind 0) or a UserBadgesFragment (any other kind) from the
 * AppComponent and the held ModuleGraph. The thread list gets 22 adapter-delegate fields, each a
 * new object on each call. It also gets the view-model store and thread-list view-model factory
 * from the module, and the image, adapter and command-handler factories and the session manager
 * from the component. SessionInjector follows the same shape but reads its store and factories
 * through other module methods.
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

public final class ServiceInjector implements MembersInjector {
    /**
     * Read once per inject() call to pick the branch.
     */
    public final int kind;
    public final AppComponent component;
    /**
     * Source of the view-model store, the thread-list view-model factory and the badge adapter.
     */
    public final ModuleGraph module;

    public ServiceInjector(AppComponent appComponent, ModuleGraph moduleGraph, int i) {
        this.kind = i;
        this.component = appComponent;
        this.module = moduleGraph;
    }

    @Override // app.members.MembersInjector
    public final void inject(Object obj) {
        switch (this.kind) {
            case 0:
                // A list fragment that is not a ThreadListFragment fails this cast. A
                // null obj passes the cast and then throws NullPointerException at the first
                // write.
                ThreadListFragment threadListFragment = (ThreadListFragment) obj;
                // The date formatter is written before the component is read; if a later call
                // throws, the fields written so far stay set.
                threadListFragment.dateFormatterFactory = new ThreadTypeMapper(13);
                AppComponent appComponent = this.component;
                // The image loader comes from an instance method; the adapter and command-handler
                // factories come from static helpers that take the component.
                threadListFragment.imageLoaderFactory = appComponent.imageLoaderFactory();
                threadListFragment.adapterFactory = AppComponent.adapterFactory(appComponent);
                // From here on, each delegate field gets a fresh instance; classes repeat across
                // fields (AdapterFactory fills six of them), but no object is shared.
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
                // The four sponsored fields each get their own SponsoredAdapterDelegateFactory.
                threadListFragment.sponsoredThreadPlaceholderAdapterDelegateFactory = new SponsoredAdapterDelegateFactory();
                threadListFragment.sponsoredDealAdapterDelegateFactory = new SponsoredAdapterDelegateFactory();
                threadListFragment.sponsoredDiscussionAdapterDelegateFactory = new SponsoredAdapterDelegateFactory();
                threadListFragment.sponsoredFeedbackAdapterDelegateFactory = new SponsoredAdapterDelegateFactory();
                threadListFragment.timeFrameSelectorAdapterDelegateFactory = new DealOrVoucherAdapterDelegateFactory();
                threadListFragment.voucherTicketAdapterDelegateFactory = new DealOrVoucherAdapterDelegateFactory();
                threadListFragment.voucherTicketPlaceholderAdapterDelegateFactory = new FeedbackAdapterDelegateFactory();
                threadListFragment.adsAdapterDelegateFactory = new EmptyViewAdapterDelegate.Factory();
                ModuleGraph moduleGraph = this.module;
                // The store goes into viewModelProviderFactory here, while ComponentInjector's
                // thread-list branch writes a field named viewModelStore.
                threadListFragment.viewModelProviderFactory = moduleGraph.viewModelStore();
                // A static helper that takes the module, so the factory comes from the same module
                // as the store.
                threadListFragment.threadListViewModelFactory = ModuleGraph.threadListViewModelFactory(moduleGraph);
                // serviceBridge and searchBridge are both ThreadTypeMapper, built with 22 and 23,
                // so they are distinct objects; screenServices is a ThreadActionMapper.
                threadListFragment.serviceBridge = new ThreadTypeMapper(22);
                threadListFragment.screenServices = new ThreadActionMapper(23);
                threadListFragment.searchBridge = new ThreadTypeMapper(23);
                threadListFragment.globalCommandHandlerFactory = AppComponent.globalCommandHandlerFactory(appComponent);
                // The provider result is cast to SessionManager and kept as appInstanceInfoCache;
                // a mismatched type throws after every other field is set.
                threadListFragment.appInstanceInfoCache = (SessionManager) appComponent.sessionManager.get();
                return;
            default:
                // Any kind other than 0 reaches this branch, for example kind 1 or kind 5.
                UserBadgesFragment userBadgesFragment = (UserBadgesFragment) obj;
                AppComponent appComponent2 = this.component;
                userBadgesFragment.trackingSender = (AnalyticsTracker) appComponent2.analyticsTracker.get();
                ModuleGraph moduleGraph2 = this.module;
                // The module's badgeAdapter() result is stored in the field named dispatcher.
                userBadgesFragment.dispatcher = moduleGraph2.badgeAdapter();
                UserRepository userRepository = appComponent2.userRepository();
                // badgeSource wraps the component's UserRepository in a new UserDataSource on each
                // call.
                userBadgesFragment.badgeSource = new UserDataSource(userRepository);
                // The same module supplies the store, through the instance method
                // viewModelStore().
                userBadgesFragment.viewModelStoreOwner = moduleGraph2.viewModelStore();
                return;
        }
    }
}

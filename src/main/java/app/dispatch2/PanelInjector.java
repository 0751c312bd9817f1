/*
 * Fills the fields of a HomeFragment (kind 0) or a UserActionsFragment (any other kind) from the
 * AppComponent and the held ModuleGraph. Both branches take the view-model store from the static
 * ModuleGraph.viewModelStoreOf. For UserActionsFragment, the list view-model factory is assembled
 * on each call from freshly built collaborators: a session repository is built first and passed
 * into the badge repository factory, and that factory's result becomes the field.
 */
package app.dispatch2;

import app.analytics.AnalyticsTracker;
import app.common.SessionManager;
import app.concurrent.DispatcherProvider;
import app.delegation.DelegateHolder;
import app.home.HomeFragment;
import app.injection.DependencyFactories;
import app.listeners.NoOpListener;
import app.members.MembersInjector;
import app.requests.RequestQueue;
import app.session.BadgeSource;
import app.session.UserSource;
import app.teldelor.TaggedDelegate;
import app.user.UserRepository;
import app.view.ViewListener;
import java.util.ArrayList;
import presentation.useractions.UserActionsFragment;
import ui.shape.ThreadTypeMapper;

public final class PanelInjector implements MembersInjector {
    /**
     * Picks the branch; only 0 is handled separately, and every other value fills
     * UserActionsFragment.
     */
    public final int kind;
    public final AppComponent component;
    public final ModuleGraph module;

    public PanelInjector(AppComponent appComponent, ModuleGraph moduleGraph, int i) {
        this.kind = i;
        this.component = appComponent;
        this.module = moduleGraph;
    }

    @Override // app.members.MembersInjector
    public final void inject(Object obj) {
        switch (this.kind) {
            case 0:
                // A wrong type fails here before any field is written.
                HomeFragment homeFragment = (HomeFragment) obj;
                ModuleGraph moduleGraph = this.module;
                homeFragment.viewModelStore = ModuleGraph.viewModelStoreOf(moduleGraph);
                homeFragment.threadTypeMapper = new ThreadTypeMapper(22);
                AppComponent appComponent = this.component;
                // The provider result is cast to SessionManager; a different type throws after the
                // two fields above are already set.
                homeFragment.sessionManager = (SessionManager) appComponent.sessionManager.get();
                homeFragment.globalCommandHandlerFactory = AppComponent.globalCommandHandlerFactory(appComponent);
                return;
            default:
                UserActionsFragment userActionsFragment = (UserActionsFragment) obj;
                AppComponent appComponent2 = this.component;
                AnalyticsTracker analyticsTracker = (AnalyticsTracker) appComponent2.analyticsTracker.get();
                // Throws NullPointerException for a null obj before any field of the fragment is
                // written.
                userActionsFragment.getClass();
                ModuleGraph moduleGraph2 = this.module;
                userActionsFragment.viewModelFactory = ModuleGraph.viewModelStoreOf(moduleGraph2);
                // The dispatcher provider's get() is called twice: this result goes to the badge
                // repository, and the second one below goes to the session repository.
                DispatcherProvider dispatcherProvider = (DispatcherProvider) appComponent2.dispatcherProvider.get();
                TaggedDelegate taggedDelegate = AppComponent.taggedDelegate();
                RequestQueue requestQueue = new RequestQueue();
                DispatcherProvider dispatcherProvider2 = (DispatcherProvider) appComponent2.dispatcherProvider.get();
                UserRepository userRepository = appComponent2.userRepository();
                // UserSource wraps the component's UserRepository; the last argument of the badge
                // repository call wraps a separate userRepository() result in a BadgeSource.
                UserSource userSource = new UserSource(userRepository);
                DelegateHolder delegateHolder = new DelegateHolder();
                NoOpListener noOpListener = new NoOpListener();
                // Java evaluates arguments left to right, so createSessionRepository runs before
                // createBadgeRepository, and the analytics provider and userRepository() are each
                // called again inside this statement.
                userActionsFragment.userActionListViewModelFactory = DependencyFactories.createBadgeRepository(dispatcherProvider, taggedDelegate, requestQueue, DependencyFactories.createSessionRepository(dispatcherProvider2, userSource, delegateHolder, noOpListener), (AnalyticsTracker) appComponent2.analyticsTracker.get(), new DelegateHolder(), new BadgeSource(appComponent2.userRepository()));
                userActionsFragment.imageLoaderFactory = appComponent2.imageLoaderFactory();
                userActionsFragment.adapterFactory = AppComponent.adapterFactory(appComponent2);
                userActionsFragment.emptyViewAdapterDelegateFactory = new androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory();
                userActionsFragment.footerAdapterDelegateFactory = new androidx.credentials.playservices.ThreadDetailDelegateFactory();
                userActionsFragment.recentActivityTooltipAdapterDelegateFactory = new androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory();
                // This field gets a ViewListener here, while ScreenInjector fills the same field
                // with a UserActionAdapterDelegateFactory.
                userActionsFragment.userActionAdapterDelegateFactory = new ViewListener(26);
                userActionsFragment.userActionPlaceholderAdapterDelegateFactory = new ThreadTypeMapper(26);
                userActionsFragment.dateFormatterFactory = new ThreadTypeMapper(13);
                new ArrayList<>();
                userActionsFragment.globalCommandHandlerFactory = AppComponent.globalCommandHandlerFactory(appComponent2);
                // The session manager is stored under appInstanceInfoCache and is the last field
                // written.
                userActionsFragment.appInstanceInfoCache = (SessionManager) appComponent2.sessionManager.get();
                return;
        }
    }
}

/*
 * Fills the fields of MainViewPagerFragment (kind 0) or UserActionsFragment (any other kind) from
 * the AppComponent and the held ModuleGraph, taking each value when inject() runs. Unlike
 * PanelInjector, the list view-model factory is built directly from a Retrofit service and the
 * analytics tracker, not from a chain of repositories.
 */
package app.dispatch2;

import androidx.appcompat.widget.SavedStateViewModelBuilder;
import app.analytics.AnalyticsTracker;
import app.members.MembersInjector;
import app.remote.UserRetrofitService;
import app.session.SessionManager;
import app.useraction.UserActionAdapterDelegateFactory;
import com.pelnono.presentation.home.MainViewPagerFragment;
import java.util.ArrayList;
import presentation.useractions.UserActionsFragment;
import ui.shape.ThreadTypeMapper;

/**
 * kind 0 fills the home screen's fragment (MainViewPagerFragment) and any other value fills
 * UserActionsFragment. Both take their store from module.viewModelStore().
 */
public final class ScreenInjector implements MembersInjector {
    /**
     * Picks the branch; any value other than 0 fills UserActionsFragment.
     */
    public final int kind;
    public final AppComponent component;
    public final ModuleGraph module;

    public ScreenInjector(AppComponent appComponent, ModuleGraph moduleGraph, int i) {
        this.kind = i;
        this.component = appComponent;
        this.module = moduleGraph;
    }

    @Override // app.members.MembersInjector
    public final void inject(Object obj) {
        switch (this.kind) {
            case 0:
                // The cast throws ClassCastException for a wrong type; null passes and fails at
                // the next write.
                MainViewPagerFragment homeFragment = (MainViewPagerFragment) obj;
                ModuleGraph moduleGraph = this.module;
                homeFragment.viewModelFactory = moduleGraph.viewModelStore();
                // This uses 22, the same number the thread-list injectors pass for their
                // service bridge.
                homeFragment.activityBridge = new ThreadTypeMapper(22);
                AppComponent appComponent = this.component;
                homeFragment.appInstanceInfoCache = (SessionManager) appComponent.sessionManager.get();
                return;
            default:
                UserActionsFragment userActionsFragment = (UserActionsFragment) obj;
                AppComponent appComponent2 = this.component;
                // The tracker is fetched before the null check below, so its provider runs even
                // when obj is null.
                AnalyticsTracker analyticsTracker = (AnalyticsTracker) appComponent2.analyticsTracker.get();
                // Throws NullPointerException for a null obj before any field is written.
                userActionsFragment.getClass();
                ModuleGraph moduleGraph2 = this.module;
                userActionsFragment.viewModelFactory = moduleGraph2.viewModelStore();
                // The member's actions are read from the REST API's members service.
                userActionsFragment.userActionListViewModelFactory = new SavedStateViewModelBuilder(appComponent2.retrofit.get().create(UserRetrofitService.class), analyticsTracker);
                userActionsFragment.imageLoaderFactory = appComponent2.imageLoaderFactory();
                userActionsFragment.adapterFactory = AppComponent.adapterFactory(appComponent2);
                userActionsFragment.emptyViewAdapterDelegateFactory = new androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory();
                userActionsFragment.footerAdapterDelegateFactory = new androidx.credentials.playservices.ThreadDetailDelegateFactory();
                // The two BeginSignIn delegate factories above are separate objects of one class;
                // each delegate field gets its own instance on each call.
                userActionsFragment.recentActivityTooltipAdapterDelegateFactory = new androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory();
                userActionsFragment.userActionAdapterDelegateFactory = new UserActionAdapterDelegateFactory();
                // ThreadTypeMapper is built with two different numbers here, giving separate
                // objects for the placeholder field and the date-formatter field.
                userActionsFragment.userActionPlaceholderAdapterDelegateFactory = new ThreadTypeMapper(26);
                userActionsFragment.dateFormatterFactory = new ThreadTypeMapper(13);
                new ArrayList<>();
                // The command-handler factory comes from a static AppComponent helper that takes
                // the component as its argument.
                userActionsFragment.globalCommandHandlerFactory = AppComponent.globalCommandHandlerFactory(appComponent2);
                // The SessionManager is stored as appInstanceInfoCache, as on the home screen.
                userActionsFragment.appInstanceInfoCache = (SessionManager) appComponent2.sessionManager.get();
                return;
        }
    }
}

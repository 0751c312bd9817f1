/*
 * Fills the fields of one of two fragments, chosen by kind, with values read from the AppComponent
 * and the held ModuleGraph. Kind 0 sets three fields of MainViewPagerFragment; any other kind sets
 * four fields of UserBadgesFragment. Every value is fetched when inject() runs, not at
 * construction.
 */
package app.dispatch2;

import app.analytics.AnalyticsTracker;
import app.members.MembersInjector;
import app.session.SessionManager;
import app.session.UserDataSource;
import app.settings.UserBadgesFragment;
import app.user.UserRepository;
import com.pelnono.presentation.home.MainViewPagerFragment;
import ui.shape.ThreadTypeMapper;

/**
 * kind 0 fills the home screen's fragment (MainViewPagerFragment) as ScreenInjector does, but from
 * the thread list's module. Any other value fills UserBadgesFragment, with its adapter from adapter().
 */
public final class CoordinatorInjector implements MembersInjector {
    public final int kind;
    public final AppComponent component;
    public final ModuleGraph module;

    public CoordinatorInjector(AppComponent appComponent, ModuleGraph threadListModule, int i) {
        this.kind = i;
        this.component = appComponent;
        this.module = threadListModule;
    }

    @Override // app.members.MembersInjector
    public final void inject(Object obj) {
        switch (this.kind) {
            case 0:
                // A wrong type throws ClassCastException here; null passes the cast and fails at
                // the next write.
                MainViewPagerFragment homeFragment = (MainViewPagerFragment) obj;
                homeFragment.viewModelFactory = this.module.viewModelStore();
                // A new ThreadTypeMapper is built on each call and is never shared between
                // fragments.
                homeFragment.activityBridge = new ThreadTypeMapper(22);
                AppComponent appComponent = this.component;
                // The session manager from the component's provider goes into the field named
                // appInstanceInfoCache.
                homeFragment.appInstanceInfoCache = (SessionManager) appComponent.sessionManager.get();
                return;
            default:
                UserBadgesFragment userBadgesFragment = (UserBadgesFragment) obj;
                AppComponent appComponent2 = this.component;
                userBadgesFragment.trackingSender = (AnalyticsTracker) appComponent2.analyticsTracker.get();
                ModuleGraph threadListModule = this.module;
                // The module's adapter() result is stored in the field named dispatcher.
                userBadgesFragment.dispatcher = threadListModule.adapter();
                UserRepository userRepository = appComponent2.userRepository();
                // badgeSource is a new UserDataSource over the component's UserRepository on each
                // call.
                userBadgesFragment.badgeSource = new UserDataSource(userRepository);
                userBadgesFragment.viewModelStoreOwner = threadListModule.viewModelStore();
                return;
        }
    }
}

package app.dispatch2;

import app.analytics.AnalyticsTracker;
import app.common.SessionManager;
import app.home.HomeFragment;
import app.members.MembersInjector;
import app.session.UserDataSource;
import app.settings.UserBadgesFragment;
import app.thread.ui.ThreadListModule;
import app.user.UserRepository;
import ui.shape.ThreadTypeMapper;

/**
 * kind 0 fills HomeFragment as ScreenInjector does, but from a ThreadListModule. Any other value
 * fills UserBadgesFragment, with its adapter from adapter().
 */
public final class CoordinatorInjector implements MembersInjector {
    public final int kind;
    public final AppComponent component;
    public final ThreadListModule module;

    public CoordinatorInjector(AppComponent appComponent, ThreadListModule threadListModule, int i) {
        this.kind = i;
        this.component = appComponent;
        this.module = threadListModule;
    }

    @Override // app.members.MembersInjector
    public final void inject(Object obj) {
        switch (this.kind) {
            case 0:
                HomeFragment homeFragment = (HomeFragment) obj;
                // A null obj throws NullPointerException at this write, and a mismatched one has
                // already failed the cast.
                homeFragment.viewModelStore = this.module.viewModelStore();
                homeFragment.threadTypeMapper = new ThreadTypeMapper(22);
                AppComponent appComponent = this.component;
                homeFragment.sessionManager = (SessionManager) appComponent.sessionManager.get();
                homeFragment.globalCommandHandlerFactory = AppComponent.globalCommandHandlerFactory(appComponent);
                return;
            default:
                UserBadgesFragment userBadgesFragment = (UserBadgesFragment) obj;
                AppComponent appComponent2 = this.component;
                userBadgesFragment.trackingSender = (AnalyticsTracker) appComponent2.analyticsTracker.get();
                ThreadListModule threadListModule = this.module;
                // The adapter and the store below both come from the same ThreadListModule.
                userBadgesFragment.adapter = threadListModule.adapter();
                UserRepository userRepository = appComponent2.userRepository();
                // A new UserDataSource wraps the repository fetched for this injection.
                userBadgesFragment.badgeSource = new UserDataSource(userRepository);
                userBadgesFragment.viewModelStoreOwner = threadListModule.viewModelStore();
                return;
        }
    }
}

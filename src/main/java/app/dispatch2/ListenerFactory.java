/*
 * Maps a kind to an injector built over the held ModuleGraph. Kind 0, kind 3 and the default
 * return a BundleSetter, which sets the view-model store through the static
 * ModuleGraph.viewModelStoreOf instead of the instance viewModelStore() used by BindingFactory's
 * ValueSetter. The fragment types checked here match BindingFactory case by case.
 */
package app.dispatch2;

import app.common.ClickListener;
import app.members.MembersInjector;
import app.members.MembersInjectorFactory;
import app.screen.ScreenFragment;
import app.thread.ui.DiscussionTabsFragment;
import app.thread.ui.FeedbackTabsFragment;
import app.threaddetail.UserProfileFragment2;
import app.threaddetail.UserProfileFragment;
import app.ui.threads.AnalyticsScreen;

/**
 * kind 0 is DiscussionTabsFragment, 1 ScreenFragment, 2 FeedbackTabsFragment, 3
 * UserProfileFragment2, and any other value UserProfileFragment. The cast plus getClass() rejects
 * a wrong type or null before anything is built.
 */
public final class ListenerFactory implements MembersInjectorFactory {
    public final int kind;
    public final ModuleGraph module;

    /**
     * The AppComponent is accepted but not stored.
     */
    public ListenerFactory(AppComponent appComponent, ModuleGraph moduleGraph, int i) {
        this.kind = i;
        this.module = moduleGraph;
    }

    @Override // app.members.MembersInjectorFactory
    public final MembersInjector create(Object obj) {
        // Example: kind 3 expects UserProfileFragment2 and returns BundleSetter(module, 1), whose
        // inject() then sets viewModelStoreOwner.
        switch (this.kind) {
            case 0:
                ((DiscussionTabsFragment) obj).getClass();
                return new BundleSetter(this.module, 0);
            case 1:
                ((ScreenFragment) obj).getClass();
                return new ClickListener(this.module, 26);
            case 2:
                ((FeedbackTabsFragment) obj).getClass();
                return new AnalyticsScreen(this.module, 24);
            case 3:
                ((UserProfileFragment2) obj).getClass();
                return new BundleSetter(this.module, 1);
            default:
                ((UserProfileFragment) obj).getClass();
                return new BundleSetter(this.module, 2);
        }
    }
}

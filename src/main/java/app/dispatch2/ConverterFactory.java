/*
 * Picks an injector for a fragment from the kind and gives it the held ThreadListModule. Kind 0,
 * kind 3 and the default return a ConfigSetter with kind 0, 1 and 2, which writes the store of
 * DiscussionTabsFragment, UserProfileFragment2 and UserProfileFragment, the same types checked
 * here, so the cast inside ConfigSetter matches.
 */
package app.dispatch2;

import app.members.MembersInjector;
import app.members.MembersInjectorFactory;
import app.screen.ScreenFragment;
import app.thread.ui.DiscussionTabsFragment;
import app.thread.ui.FeedbackTabsFragment;
import app.thread.ui.ThreadListModule;
import app.threaddetail.UserProfileFragment2;
import app.threaddetail.UserProfileFragment;
import app.ui.threads.AnalyticsScreen;

/**
 * kind 0 is DiscussionTabsFragment, 1 ScreenFragment, 2 FeedbackTabsFragment, 3
 * UserProfileFragment2, and any other value UserProfileFragment. The ThreadListModule is the only
 * state kept, and obj is just type- and null-checked.
 */
public final class ConverterFactory implements MembersInjectorFactory {
    public final int kind;
    public final ThreadListModule module;

    /**
     * The AppComponent argument is dropped; only the kind and the module are stored.
     */
    public ConverterFactory(AppComponent appComponent, ThreadListModule threadListModule, int i) {
        this.kind = i;
        this.module = threadListModule;
    }

    @Override // app.members.MembersInjectorFactory
    public final MembersInjector create(Object obj) {
        // Example: kind 0 returns ConfigSetter(module, 0); calling its inject() on the same
        // fragment sets viewModelFactory from module.viewModelStore().
        switch (this.kind) {
            case 0:
                ((DiscussionTabsFragment) obj).getClass();
                return new ConfigSetter(this.module, 0);
            case 1:
                ((ScreenFragment) obj).getClass();
                return new AnalyticsScreen(this.module, 22);
            case 2:
                ((FeedbackTabsFragment) obj).getClass();
                return new Dispatcher(this.module, 3);
            case 3:
                ((UserProfileFragment2) obj).getClass();
                return new ConfigSetter(this.module, 1);
            default:
                ((UserProfileFragment) obj).getClass();
                return new ConfigSetter(this.module, 2);
        }
    }
}

package app.dispatch2;

import app.members.MembersInjector;
import app.thread.ui.DiscussionTabsFragment;
import app.thread.ui.ThreadListModule;
import app.threaddetail.UserProfileFragment2;
import app.threaddetail.UserProfileFragment3;

/**
 * Sets only the view-model store, taken from a ThreadListModule rather than a ModuleGraph. kind 0
 * is DiscussionTabsFragment, 1 UserProfileFragment2, and any other value UserProfileFragment3.
 */
public final class ConfigSetter implements MembersInjector {
    public final int kind;
    public final ThreadListModule module;

    public ConfigSetter(ThreadListModule threadListModule, int i) {
        this.kind = i;
        this.module = threadListModule;
    }

    @Override // app.members.MembersInjector
    public final void inject(Object obj) {
        // A mismatched obj throws ClassCastException, and null throws NullPointerException when
        // the field is written.
        switch (this.kind) {
            case 0:
                ((DiscussionTabsFragment) obj).viewModelStore = this.module.viewModelStore();
                return;
            case 1:
                ((UserProfileFragment2) obj).viewModelStoreOwner = this.module.viewModelStore();
                return;
            default:
                ((UserProfileFragment3) obj).viewModelStoreOwner = this.module.viewModelStore();
                return;
        }
    }
}

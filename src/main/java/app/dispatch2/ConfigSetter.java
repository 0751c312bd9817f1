package app.dispatch2;

import app.members.MembersInjector;
import app.thread.ui.DiscussionTabsFragment;
import app.threaddetail.UserProfileFragment2;
import app.threaddetail.UserProfileFragment;
import app.threaddetail.ViewModelFactory;

/**
 * Sets only the view-model store, taken from the module's viewModelStore() (the module of the
 * thread list). kind 0 is DiscussionTabsFragment, 1 UserProfileFragment2, and any other value
 * UserProfileFragment.
 */
public final class ConfigSetter implements MembersInjector {
    public final int kind;
    public final ModuleGraph module;

    public ConfigSetter(ModuleGraph threadListModule, int i) {
        this.kind = i;
        this.module = threadListModule;
    }

    @Override // app.members.MembersInjector
    public final void inject(Object obj) {
        // A mismatched obj throws ClassCastException, and null throws NullPointerException when
        // the field is written.
        switch (this.kind) {
            case 0:
                ((DiscussionTabsFragment) obj).viewModelFactory = this.module.viewModelStore();
                return;
            case 1:
                ((UserProfileFragment2) obj).viewModelStoreOwner = this.module.viewModelStore();
                return;
            default:
                ((UserProfileFragment) obj).viewModelFactory = (ViewModelFactory) this.module.viewModelStore();
                return;
        }
    }
}

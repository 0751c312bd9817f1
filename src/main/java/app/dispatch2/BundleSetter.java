package app.dispatch2;

import app.members.MembersInjector;
import app.thread.ui.DiscussionTabsFragment;
import app.threaddetail.UserProfileFragment2;
import app.threaddetail.UserProfileFragment;
import app.threaddetail.ViewModelFactory;

/**
 * Sets only the view-model store, using the static ModuleGraph.viewModelStoreOf instead of the
 * instance method. kind 0 is DiscussionTabsFragment, 1 UserProfileFragment2, and any other value
 * UserProfileFragment.
 */
public final class BundleSetter implements MembersInjector {
    public final int kind;
    public final ModuleGraph module;

    public BundleSetter(ModuleGraph moduleGraph, int i) {
        this.kind = i;
        this.module = moduleGraph;
    }

    @Override // app.members.MembersInjector
    public final void inject(Object obj) {
        // A wrong type throws ClassCastException, and null throws NullPointerException at the
        // write.
        switch (this.kind) {
            case 0:
                ((DiscussionTabsFragment) obj).viewModelFactory = ModuleGraph.viewModelStoreOf(this.module);
                return;
            case 1:
                ((UserProfileFragment2) obj).viewModelStoreOwner = ModuleGraph.viewModelStoreOf(this.module);
                return;
            default:
                ((UserProfileFragment) obj).viewModelFactory = (ViewModelFactory) ModuleGraph.viewModelStoreOf(this.module);
                return;
        }
    }
}

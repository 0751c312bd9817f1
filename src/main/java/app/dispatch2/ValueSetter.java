/*
 * Sets the view-model store on one of three fragment types, cast according to the kind set at
 * construction. BindingFactory creates it with kinds 0, 1 and 2 for the matching fragment types,
 * so the cast here agrees with the check made there.
 */
package app.dispatch2;

import app.members.MembersInjector;
import app.thread.ui.DiscussionTabsFragment;
import app.threaddetail.UserProfileFragment2;
import app.threaddetail.UserProfileFragment;
import app.threaddetail.ViewModelFactory;

/**
 * Sets only the view-model store, taken from module.viewModelStore(). kind 0 is
 * DiscussionTabsFragment, 1 UserProfileFragment2, and any other value UserProfileFragment.
 */
public final class ValueSetter implements MembersInjector {
    public final int kind;
    public final ModuleGraph module;

    public ValueSetter(ModuleGraph moduleGraph, int i) {
        this.kind = i;
        this.module = moduleGraph;
    }

    @Override // app.members.MembersInjector
    public final void inject(Object obj) {
        // A wrong fragment type for the kind throws ClassCastException at the cast; null fails at
        // the field write.
        switch (this.kind) {
            case 0:
                ((DiscussionTabsFragment) obj).viewModelFactory = this.module.viewModelStore();
                return;
            case 1:
                ((UserProfileFragment2) obj).viewModelStoreOwner = this.module.viewModelStore();
                return;
            // Any kind other than 0 and 1 (for example 2) expects UserProfileFragment, and the
            // store is cast to ViewModelFactory, so a store of another type throws
            // ClassCastException.
            default:
                ((UserProfileFragment) obj).viewModelFactory = (ViewModelFactory) this.module.viewModelStore();
                return;
        }
    }
}

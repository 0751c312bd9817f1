/*
 * Picks a members injector for one fragment type from the kind fixed at construction and gives
 * that injector the ModuleGraph it holds. create() writes no fields itself; the returned injector
 * writes them later, when its inject() is called. Three of the five kinds return a ValueSetter
 * whose own kind lines up with the fragment type checked here.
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

/**
 * kind 0 is DiscussionTabsFragment, 1 ScreenFragment, 2 FeedbackTabsFragment, 3
 * UserProfileFragment2, and any other value UserProfileFragment. Each case casts obj and calls
 * getClass(), so a null or mistyped obj fails before an injector exists.
 */
public final class BindingFactory implements MembersInjectorFactory {
    /**
     * Read on every create(); any value outside 0 to 3 takes the default branch.
     */
    public final int kind;
    public final ModuleGraph module;

    /**
     * The AppComponent argument is not stored; only the module and the kind are kept.
     */
    public BindingFactory(AppComponent appComponent, ModuleGraph moduleGraph, int i) {
        this.kind = i;
        this.module = moduleGraph;
    }

    @Override // app.members.MembersInjectorFactory
    public final MembersInjector create(Object obj) {
        // Example: kind 3 checks obj as UserProfileFragment2 and returns ValueSetter kind 1, whose
        // inject() writes viewModelStoreOwner; kind 9 falls to default and returns ValueSetter
        // kind 2.
        switch (this.kind) {
            case 0:
                ((DiscussionTabsFragment) obj).getClass();
                return new ValueSetter(this.module, 0);
            case 1:
                ((ScreenFragment) obj).getClass();
                return new Dispatcher(this.module, 0);
            case 2:
                ((FeedbackTabsFragment) obj).getClass();
                return new ClickListener(this.module, 28);
            case 3:
                ((UserProfileFragment2) obj).getClass();
                return new ValueSetter(this.module, 1);
            default:
                ((UserProfileFragment) obj).getClass();
                return new ValueSetter(this.module, 2);
        }
    }
}

/*
 * Chooses a members injector from a fixed kind, checks obj against the fragment type that kind
 * serves, and passes the held ViewModule to the chosen injector. Kind 0 expects
 * DiscussionTabsFragment, 1 expects ScreenFragment, and any other value expects
 * FeedbackTabsFragment.
 */
package app.dispatch2;

import app.common.ClickListener;
import app.members.MembersInjector;
import app.members.MembersInjectorFactory;
import app.screen.ScreenFragment;
import app.thread.ui.DiscussionTabsFragment;
import app.thread.ui.FeedbackTabsFragment;
import app.ui.threads.AnalyticsScreen;
import app.view.ViewModule;

public final class CallbackFactory implements MembersInjectorFactory {
    public final int kind;
    public final ViewModule dependencies;

    /**
     * The AppComponent is accepted but not kept.
     */
    public CallbackFactory(AppComponent appComponent, ViewModule viewModule, int i) {
        this.kind = i;
        this.dependencies = viewModule;
    }

    @Override // app.members.MembersInjectorFactory
    public final MembersInjector create(Object obj) {
        switch (this.kind) {
            case 0:
                DiscussionTabsFragment discussionTabsFragment = (DiscussionTabsFragment) obj;
                // The cast above throws ClassCastException for a wrong type, and getClass() throws
                // NullPointerException for null, so bad input never gets an injector.
                discussionTabsFragment.getClass();
                return new ClickListener(this.dependencies, 24);
            case 1:
                ScreenFragment screenFragment = (ScreenFragment) obj;
                screenFragment.getClass();
                return new AnalyticsScreen(this.dependencies, 21);
            default:
                FeedbackTabsFragment feedbackTabsFragment = (FeedbackTabsFragment) obj;
                feedbackTabsFragment.getClass();
                return new Dispatcher(this.dependencies, 2);
        }
    }
}

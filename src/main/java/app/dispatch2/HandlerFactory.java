/*
 * Chooses an injector from the kind and gives it the held ViewModule: kind 0 checks for
 * DiscussionTabsFragment, 1 for ScreenFragment, and any other value for FeedbackTabsFragment. The
 * checked fragment is not handed on; only the module goes to the injector.
 */
package app.dispatch2;

import app.common.ClickListener;
import app.members.MembersInjector;
import app.members.MembersInjectorFactory;
import app.screen.ScreenFragment;
import app.state.ProgressState;
import app.thread.ui.DiscussionTabsFragment;
import app.thread.ui.FeedbackTabsFragment;
import app.ui.threads.AnalyticsScreen;
import app.view.ViewModule;

public final class HandlerFactory implements MembersInjectorFactory {
    public final int kind;
    public final ViewModule dependencies;

    /**
     * The AppComponent argument is accepted but not kept.
     */
    public HandlerFactory(AppComponent appComponent, ViewModule viewModule, int i) {
        this.kind = i;
        this.dependencies = viewModule;
    }

    @Override // app.members.MembersInjectorFactory
    public final MembersInjector create(Object obj) {
        switch (this.kind) {
            case 0:
                DiscussionTabsFragment discussionTabsFragment = (DiscussionTabsFragment) obj;
                // A wrong type throws ClassCastException at the cast; a null obj throws
                // NullPointerException here, before any injector exists.
                discussionTabsFragment.getClass();
                return new ProgressState(this.dependencies, 28);
            case 1:
                ScreenFragment screenFragment = (ScreenFragment) obj;
                screenFragment.getClass();
                return new ClickListener(this.dependencies, 25);
            default:
                FeedbackTabsFragment feedbackTabsFragment = (FeedbackTabsFragment) obj;
                feedbackTabsFragment.getClass();
                return new AnalyticsScreen(this.dependencies, 23);
        }
    }
}

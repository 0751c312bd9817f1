/*
 * Chooses an injector from the kind and gives it the held SourceModule: kind 0 checks for
 * DiscussionTabsFragment, 1 for ScreenFragment, and any other value for FeedbackTabsFragment. The
 * fragment is only checked here; it is not passed to the injector.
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

public final class DelegateFactory implements MembersInjectorFactory {
    public final int kind;
    public final SourceModule source;

    /**
     * The AppComponent is not stored.
     */
    public DelegateFactory(AppComponent appComponent, SourceModule sourceModule, int i) {
        this.kind = i;
        this.source = sourceModule;
    }

    @Override // app.members.MembersInjectorFactory
    public final MembersInjector create(Object obj) {
        switch (this.kind) {
            case 0:
                DiscussionTabsFragment discussionTabsFragment = (DiscussionTabsFragment) obj;
                // getClass() throws NullPointerException on a null obj, and the cast above rejects
                // a wrong type, so no injector is built for either.
                discussionTabsFragment.getClass();
                return new AnalyticsScreen(this.source, 19);
            case 1:
                ScreenFragment screenFragment = (ScreenFragment) obj;
                screenFragment.getClass();
                return new ProgressState(this.source, 29);
            default:
                FeedbackTabsFragment feedbackTabsFragment = (FeedbackTabsFragment) obj;
                feedbackTabsFragment.getClass();
                return new ClickListener(this.source, 27);
        }
    }
}

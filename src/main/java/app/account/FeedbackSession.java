package app.account;

import app.feedback.FeedbackApi;

/**
 * A member's feedback on its way to the server: the sender that SubmitFeedbackJob hands the fields to.
 */
public final class FeedbackSession {
    public final FeedbackApi sender;

    public FeedbackSession(FeedbackApi sender) {
        this.sender = sender;
    }
}

package app.feedback;

/**
 * A resource of a feedback thread, as a ResourceHolder keeps it.
 */
public interface FeedbackResource {
}

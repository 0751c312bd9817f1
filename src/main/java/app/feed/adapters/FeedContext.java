package app.feed.adapters;

/**
 * The screen that hosts a feed's rows.
 */
public interface FeedContext {
}

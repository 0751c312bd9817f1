package app.feed.adapters;

/** The view that offers the smileys; a tap on one reaches its selection listener. */
public interface SmileysPicker {
}

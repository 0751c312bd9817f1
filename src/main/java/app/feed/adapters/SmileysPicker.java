package app.feed.adapters;

/** A view in which the member picks smileys (SmileysContainerView); its adapter's taps go to it. */
public interface SmileysPicker {
}

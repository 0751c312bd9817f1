package app.callbacks;

/**
 * Receives the clicks of a list's rows; the list screens implement it.
 */
public interface ListCallbacks {
}

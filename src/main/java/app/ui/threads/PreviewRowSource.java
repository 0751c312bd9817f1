package app.ui.threads;

/**
 * The source of a list's preview rows; the list screens and their adapters implement it.
 */
public interface PreviewRowSource {
}

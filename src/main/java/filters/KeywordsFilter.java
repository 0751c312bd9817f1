package filters;

/** What the keyword alerts list asks the server for: the member's own alerts. */
public final class KeywordsFilter {
}

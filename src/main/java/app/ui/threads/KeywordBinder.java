package app.ui.threads;

/** A row kind of the keyword alerts list that shows or not (enabled), as the list's settings say. */
public abstract class KeywordBinder {

    public boolean enabled;
}

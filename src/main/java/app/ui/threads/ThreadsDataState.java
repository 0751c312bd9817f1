package app.ui.threads;

/** Whether a list adapter still waits for its first refresh. */
public final class ThreadsDataState {
    public boolean enabled = true;
}

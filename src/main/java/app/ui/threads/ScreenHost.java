package app.ui.threads;

/** A list screen that binds and answers the taps of its member rows. */
public interface ScreenHost extends PreviewBinderAdapter {
}

package app.ui.threads;

/**
 * The list screen whose rows a PreviewClickListener serves: the inbox's conversations fragment.
 */
public final class PreviewOwner {
    public final Object listView;

    public PreviewOwner(Object listView) {
        this.listView = listView;
    }
}

package app.feed.adapters;

/** The group chooser, as its rows see it: asks the server's postable groups again. */
public interface GroupSelectionCallback {
    void requestPostableGroups();
}

package app.feed.adapters;

/** The group chooser, as its rows see it: asks the server's postable groups again, or picks a group. */
public interface GroupSelectionCallback {
    void requestPostableGroups();

    void pickGroup(long groupId, String title);
}

package preview;

/** What a member row shows: showJoined its join date. */
public final class PreviewOptions {
    public final boolean showJoined;
    public final boolean showBadge;
    public final boolean showFlags;

    public PreviewOptions(boolean showJoined, boolean showBadge, boolean showFlags) {
        this.showJoined = showJoined;
        this.showBadge = showBadge;
        this.showFlags = showFlags;
    }
}

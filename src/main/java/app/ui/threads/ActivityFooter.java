package app.ui.threads;

import app.footer.FooterInfo;

/** The footer of an activity list: its text at the end of the list, and whether the list has rows. */
public final class ActivityFooter {
    public final FooterInfo footerInfo;
    public final int textId;
    public boolean hasItems;

    public ActivityFooter(FooterInfo footerInfo, int textId, boolean hasItems) {
        this.footerInfo = footerInfo;
        this.textId = textId;
        this.hasItems = hasItems;
    }
}

/*
 * Combines footer, row-source and holder-binding contracts, and adds detail binding for a
 * followed-user holder.
 */
package app.ui.threads;

import app.footer.FooterInfo;
import app.list.holder.FollowingUserHolder;

public interface PreviewBinderAdapter extends FooterInfo, PreviewRowSource, PreviewHolderBinder {
    void bindDetail(FollowingUserHolder holder);
}

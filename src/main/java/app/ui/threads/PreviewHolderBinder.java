/*
 * Footer and row-source contract plus binding of a user header holder.
 */
package app.ui.threads;

import app.footer.FooterInfo;
import app.list.holder.UserHeaderHolder;

public interface PreviewHolderBinder extends FooterInfo, PreviewRowSource {
    void bindHolder(UserHeaderHolder holder);
}

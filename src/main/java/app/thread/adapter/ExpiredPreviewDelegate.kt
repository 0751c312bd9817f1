/*
 * Gives deal and discussion feedback previews separate view types and themes depending on the
 * variant, so that expired and regular cards are registered as different view types. Holder
 * creation and binding all come from PreviewDelegate.
 */
package app.thread.adapter

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import com.seldera.apps.android.R
import theme.ThemedContext
import app.dispatch.Dispatcher
import callback.ClickCallback

// Variant 0 uses the regular preview styling, any other value the expired one.
internal class ExpiredPreviewDelegate(
    previewType: PreviewType,
    onBind: ClickCallback,
    onClick: ClickCallback,
    imageLoader: Dispatcher,
    val variant: Int
) : PreviewDelegate(previewType, onBind, onClick, imageLoader) {

    override fun getViewType(): Int {
        return when (type as PreviewType) {
            // The when covers both PreviewType values, and each value has its own regular and
            // expired view type id.
            PreviewType.DEAL -> if (variant == 0) {
                R.id.adapter_delegate_view_type_thread_deal_preview
            } else {
                R.id.adapter_delegate_view_type_thread_deal_preview_expired
            }

            PreviewType.DISCUSSION_FEEDBACK -> if (variant == 0) {
                R.id.adapter_delegate_view_type_thread_discussion_feedback_preview
            } else {
                R.id.adapter_delegate_view_type_thread_discussion_feedback_preview_expired
            }
        }
    }

    /**
     * Variant 0 wraps the parent context in Theme_Pepper, while any other variant applies the
     * expired overlay through ThemedContext.
     */
    override fun createContext(parent: ViewGroup): Context = when (variant) {
        0 -> ContextThemeWrapper(parent.context, R.style.Theme_Pepper)
        else -> ThemedContext(parent.context, R.style.ThemeOverlay_Pepper_Expired)
    }
}

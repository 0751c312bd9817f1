/*
 * Picks the view type and theme for deal reply previews from variant2. A value of 0 uses the
 * normal view type and the inherited context, while 1 applies the expired theme overlay.
 */
package app.threaddetail

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.IdRes
import app.theme.ThemedContext
import com.seldera.apps.android.R

class ReplyDealPreviewDelegate(
    c: ThreadDelegate,
    variant2: Int
) : ReplyPreviewDelegate(c) {

    val variant2 = variant2

    @IdRes
    override fun getViewType(): Int {
        // Any value other than 0 maps to the expired view type, but createContext applies the
        // expired overlay only for 1.
        @IdRes val viewType = when (variant2) {
            0 -> R.id.adapter_delegate_view_type_reply_list_thread_deal_preview
            else -> R.id.adapter_delegate_view_type_reply_list_thread_deal_preview_expired
        }
        return viewType
    }

    override fun createContext(group: ViewGroup): Context {
        val context = when (variant2) {
            1 -> ThemedContext(group.context, R.style.ThemeOverlay_Pepper_Expired)
            else -> super.createContext(group)
        }
        return context
    }
}

/*
 * Reuses VoucherTicketDelegate for voucher ticket code rows and splits its behaviour by variant.
 * Variant 0 reports the code-link view type, and any other value reports the expired one. Only
 * variant 1 wraps the parent context in the expired theme overlay; every other variant inherits
 * the base delegate's context.
 */
package app.threaddetail

import android.content.Context
import android.view.ViewGroup
import app.image.ImageLoader as Dispatcher
import com.seldera.apps.android.R
import callback.ClickCallback
import theme.ThemedContext
import thread.adapter.delegate.VoucherTicketDelegate

class VoucherTicketCodeDelegate(
    val variant: Int,
    imageLoader: Dispatcher,
    onCardClick: ClickCallback,
    onCodeClick: ClickCallback,
) : VoucherTicketDelegate(imageLoader, onCardClick, onCodeClick) {

    override val viewType: Int
        get() = when (variant) {
            0 -> R.id.adapter_delegate_view_type_voucher_ticket_code_link
            else -> R.id.adapter_delegate_view_type_voucher_ticket_code_link_expired
        }

    override fun createContext(parent: ViewGroup): Context {
        return when (variant) {
            // Only variant 1 gets the expired overlay, so a variant above 1 pairs the expired view
            // type with the default context.
            1 -> ThemedContext(parent.context, R.style.ThemeOverlay_Pepper_Expired)
            else -> super.createContext(parent)
        }
    }
}

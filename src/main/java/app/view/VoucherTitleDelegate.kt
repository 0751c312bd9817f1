/*
 * A title-row delegate, type 0 of VoucherDelegate, whose variant picks the view type id and the
 * theme. Variant 0 is the normal title, and any other variant reports the expired view type. Only
 * variant 1 also gets the expired theme overlay.
 */
package app.view

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import com.seldera.apps.android.R

class VoucherTitleDelegate(val variant: Int) :
    VoucherDelegate(0, 0.toByte()) {

    override val viewType: Int
        get() {
            return when (variant) {
                0 -> R.id.adapter_delegate_view_type_voucher_ticket_title
                else -> R.id.adapter_delegate_view_type_voucher_ticket_title_expired
            }
        }

    override fun createContext(parent: ViewGroup): Context = when (variant) {
        1 -> ContextThemeWrapper(parent.context, R.style.ThemeOverlay_Pepper_Expired)
        else -> super.createContext(parent)
    }
}

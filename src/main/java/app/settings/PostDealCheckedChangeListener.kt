package app.settings

import android.view.View
import android.widget.CompoundButton

/**
 * The deal form's switches. Kind 0, local deal: the locations row shows, a nationwide deal's
 * dispatching country hides. Kind 1, free shipping: a deal's shipping costs or a voucher's price
 * reduction hide.
 */
class PostDealCheckedChangeListener(private val fragment: PostDealThreadFragment, private val kind: Int) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        val f = fragment
        if (kind == 0) {
            f.locationRow.visibility = if (checked) View.VISIBLE else View.GONE
            f.setDispatchedFromVisible(!checked && f.threadTypeId == 1L)
        } else if (f.threadTypeId == 1L) {
            f.shippingCostsRow?.visibility = if (checked) View.GONE else View.VISIBLE
        } else {
            f.setPriceOffVisible(!checked)
        }
    }
}

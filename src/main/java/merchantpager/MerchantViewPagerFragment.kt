package merchantpager

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.thread.ui.SectionPagerAdapter
import com.pelnono.presentation.model.Section
import filters.MerchantFilter
import groups.GroupDealsFragment
import merchantstate.MerchantState

/**
 * The deals and vouchers of one merchant (arg:merchant_id), as a group's are shown. Another
 * merchant put in merchantState's filter brings that merchant's pages.
 */
class MerchantViewPagerFragment : GroupDealsFragment() {

    @JvmField
    val merchantState = MutableLiveData(MerchantState(MutableLiveData()))

    override fun createAdapter(args: Bundle) = adapterFor(args.getLong("arg:merchant_id"))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        merchantState.value!!.filter.observe(viewLifecycleOwner) { filter ->
            if (filter is MerchantFilter.Update) viewPager.adapter = adapterFor(filter.merchantId)
        }
    }

    private fun adapterFor(merchantId: Long?) =
        SectionPagerAdapter(this, Section.DEALS, "merchant", null, null, merchantId)
}

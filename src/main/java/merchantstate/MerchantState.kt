package merchantstate

import androidx.lifecycle.MutableLiveData
import filters.MerchantFilter

/** What a merchant's pager shows: the merchant filter that its pages follow. */
class MerchantState(@JvmField val filter: MutableLiveData<MerchantFilter>)

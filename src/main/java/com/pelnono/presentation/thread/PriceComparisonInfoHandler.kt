package com.pelnono.presentation.thread

import com.pelnono.presentation.listbanner.ListBannerDisplayModel
import threadlist.ThreadListEvent

class PriceComparisonInfoHandler(private val presenter: ThreadListPresenter) : (ListBannerDisplayModel.DataHolder) -> Unit {
    override fun invoke(dataHolder: ListBannerDisplayModel.DataHolder) {
        // Nothing is posted when the banner has no information modal model.
        dataHolder.informationModalModel?.let {
            presenter.events.post(ThreadListEvent.ShowPriceComparisonInformation(it))
        }
    }
}

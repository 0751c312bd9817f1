/*
 * Turns a banner click into a ShowPriceComparisonInformation event posted to the presenter's
 * events, carrying the banner's information modal model.
 */
package com.pelnono.presentation.thread

import app.listbanner.ListBanner
import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import app.thread.ui.ThreadListCommand as ThreadListEvent

class PriceComparisonInfoHandler(private val presenter: ThreadListPresenter) : (ListBanner) -> Unit {
    override fun invoke(dataHolder: ListBanner) {
        // A banner whose informationModalModel is null posts nothing, so the click is ignored.
        dataHolder.informationModalModel?.let {
            presenter.events.postValue(ThreadListEvent.ShowPriceComparisonInformation(it))
        }
    }
}

package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.adapter.displaymodel.ThreadDisplayModel

/**
 * Forwards each get deal button click straight to the presenter.
 */
class GetDealHandler(private val presenter: ThreadListPresenter) : (ThreadDisplayModel.Deal.Base.DataHolder) -> Unit {
    override fun invoke(dataHolder: ThreadDisplayModel.Deal.Base.DataHolder) {
        presenter.onGetDealButtonClicked(dataHolder)
    }
}

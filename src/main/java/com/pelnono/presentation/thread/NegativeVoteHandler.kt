package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.adapter.displaymodel.ThreadDisplayModel

/**
 * Forwards each negative vote click on a deal straight to the presenter.
 */
class NegativeVoteHandler(private val presenter: ThreadListPresenter) : (ThreadDisplayModel.Deal.Base.DataHolder) -> Unit {
    override fun invoke(dataHolder: ThreadDisplayModel.Deal.Base.DataHolder) {
        presenter.onNegativeVoteButtonClicked(dataHolder)
    }
}

package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.adapter.displaymodel.ThreadDisplayModel

/**
 * Same as PositiveVoteDealHandler: every click reaches onPositiveVoteButtonClicked unchanged.
 */
class PositiveVoteAltHandler(private val presenter: ThreadListPresenter) : (ThreadDisplayModel.Deal.Base.DataHolder) -> Unit {
    override fun invoke(dataHolder: ThreadDisplayModel.Deal.Base.DataHolder) {
        presenter.onPositiveVoteButtonClicked(dataHolder)
    }
}

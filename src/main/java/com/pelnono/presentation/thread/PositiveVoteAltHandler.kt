/*
 * Passes each ThreadCard it receives unchanged to the presenter's onPositiveVoteButtonClicked,
 * acting as a (ThreadCard) -> Unit callback.
 */
package com.pelnono.presentation.thread

import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import app.threaditems.ThreadCard

class PositiveVoteAltHandler(private val presenter: ThreadListPresenter) : (ThreadCard) -> Unit {
    override fun invoke(dataHolder: ThreadCard) {
        presenter.onPositiveVoteButtonClicked(dataHolder)
    }
}

/*
 * Passes each ThreadCard it receives unchanged to the presenter's onHidePinnedThreadButtonClicked,
 * acting as a (ThreadCard) -> Unit callback.
 */
package com.pelnono.presentation.thread

import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import app.threaditems.ThreadCard

class HidePinnedThreadHandler(private val presenter: ThreadListPresenter) : (ThreadCard) -> Unit {
    override fun invoke(dataHolder: ThreadCard) {
        presenter.onHidePinnedThreadButtonClicked(dataHolder)
    }
}

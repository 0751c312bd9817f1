package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.adapter.displaymodel.ThreadDisplayModel

/**
 * Same forwarding as ThreadClickHandler: every thread click reaches onThreadClicked.
 */
class ThreadClickAltHandler(private val presenter: ThreadListPresenter) : (ThreadDisplayModel.ThreadDataHolder) -> Unit {
    override fun invoke(dataHolder: ThreadDisplayModel.ThreadDataHolder) {
        presenter.onThreadClicked(dataHolder)
    }
}

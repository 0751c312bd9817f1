package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.adapter.displaymodel.ThreadDisplayModel

/**
 * Same as ThreadClickHandler: every thread click reaches onThreadClicked unchanged.
 */
class ThreadClickSecondHandler(private val presenter: ThreadListPresenter) : (ThreadDisplayModel.ThreadDataHolder) -> Unit {
    override fun invoke(dataHolder: ThreadDisplayModel.ThreadDataHolder) {
        presenter.onThreadClicked(dataHolder)
    }
}

package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.adapter.displaymodel.ThreadDisplayModel

/**
 * Reports every thread shown to the presenter, with no filtering here.
 */
class ThreadShownHandler(private val presenter: ThreadListPresenter) : (ThreadDisplayModel.ThreadDataHolder) -> Unit {
    override fun invoke(dataHolder: ThreadDisplayModel.ThreadDataHolder) {
        presenter.onThreadShown(dataHolder)
    }
}

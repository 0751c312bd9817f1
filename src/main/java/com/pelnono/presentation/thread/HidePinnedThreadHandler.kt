package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.adapter.displaymodel.ThreadDisplayModel

/**
 * Forwards each hide click on a pinned thread straight to the presenter.
 */
class HidePinnedThreadHandler(private val presenter: ThreadListPresenter) : (ThreadDisplayModel.ThreadDataHolder) -> Unit {
    override fun invoke(dataHolder: ThreadDisplayModel.ThreadDataHolder) {
        presenter.onHidePinnedThreadButtonClicked(dataHolder)
    }
}

package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.adapter.displaymodel.ThreadDisplayModel

/**
 * Forwards each bookmark click on a deal straight to the presenter.
 */
class BookmarkDealHandler(private val presenter: ThreadListPresenter) : (ThreadDisplayModel.Deal.Base.DataHolder) -> Unit {
    override fun invoke(dataHolder: ThreadDisplayModel.Deal.Base.DataHolder) {
        presenter.onBookmarkButtonClicked(dataHolder)
    }
}

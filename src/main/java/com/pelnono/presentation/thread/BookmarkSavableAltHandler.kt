package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.adapter.displaymodel.ThreadDisplayModel

/**
 * Takes the deal data holder and calls the same bookmark method as BookmarkDealHandler.
 */
class BookmarkSavableAltHandler(private val presenter: ThreadListPresenter) : (ThreadDisplayModel.Deal.Base.DataHolder) -> Unit {
    override fun invoke(dataHolder: ThreadDisplayModel.Deal.Base.DataHolder) {
        presenter.onBookmarkButtonClicked(dataHolder)
    }
}

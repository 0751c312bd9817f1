package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.adapter.displaymodel.ThreadDisplayModel

/**
 * Bookmark handling for savable threads; takes the savable data holder, not the deal one.
 */
class BookmarkSavableHandler(private val presenter: ThreadListPresenter) : (ThreadDisplayModel.SavableThread.Base.DataHolder) -> Unit {
    override fun invoke(dataHolder: ThreadDisplayModel.SavableThread.Base.DataHolder) {
        presenter.onBookmarkButtonClicked(dataHolder)
    }
}

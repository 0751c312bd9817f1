package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.adapter.displaymodel.ThreadDisplayModel

/**
 * Same as CommentCountHandler: every click reaches onCommentCountButtonClicked.
 */
class CommentCountAltHandler(private val presenter: ThreadListPresenter) : (ThreadDisplayModel.ThreadDataHolder) -> Unit {
    override fun invoke(dataHolder: ThreadDisplayModel.ThreadDataHolder) {
        presenter.onCommentCountButtonClicked(dataHolder)
    }
}

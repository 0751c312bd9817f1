package com.pelnono.presentation.thread

import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import app.threaditems.ThreadCard
import kotlin.jvm.internal.FunctionReference

/**
 * Bound reference to presenter.onCommentCountButtonClicked. The descriptor string must match the
 * presenter method's ThreadCard parameter.
 */
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class CommentCountFunction(private val presenter: ThreadListPresenter) :
    FunctionReference(
        1, presenter, ThreadListPresenter::class.java, "onCommentCountButtonClicked", "onCommentCountButtonClicked(Lapp/threaditems/ThreadCard;)V", 0
    ), Function1<ThreadCard, Unit> {
    override fun invoke(p1: ThreadCard) {
        presenter.onCommentCountButtonClicked(p1)
    }
}

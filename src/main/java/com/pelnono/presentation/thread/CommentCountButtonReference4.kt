package com.pelnono.presentation.thread

import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import app.threaditems.ThreadCard
import kotlin.jvm.internal.FunctionReference

/**
 * Binds onCommentCountButtonClicked to one presenter instance; arity 1 must agree with the single
 * ThreadCard parameter in the descriptor.
 */
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class CommentCountButtonReference4(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onCommentCountButtonClicked", "onCommentCountButtonClicked(Lapp/threaditems/ThreadCard;)V", 0),
        Function1<ThreadCard, Unit> {
    override fun invoke(p1: ThreadCard) {
        (this.receiver as ThreadListPresenter).onCommentCountButtonClicked(p1)
    }
}

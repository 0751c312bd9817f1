/*
 * Wraps onCommentCountButtonClicked of one presenter as a ThreadCard callback. The descriptor's
 * single ThreadCard parameter and V return mirror the Function1<ThreadCard, Unit> type.
 */
package com.pelnono.presentation.thread

import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import app.threaditems.ThreadCard
import kotlin.jvm.internal.FunctionReference

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class CommentCountButtonReference3(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onCommentCountButtonClicked", "onCommentCountButtonClicked(Lapp/threaditems/ThreadCard;)V", 0),
        Function1<ThreadCard, Unit> {
    /**
     * Forwards the card unchanged to the presenter bound as receiver.
     */
    override fun invoke(p1: ThreadCard) {
        (this.receiver as ThreadListPresenter).onCommentCountButtonClicked(p1)
    }
}

/*
 * Turns onCommentCountButtonClicked of one ThreadListViewModel, aliased here as
 * ThreadListPresenter, into a one-argument function taking a ThreadCard.
 */
package com.pelnono.presentation.thread

import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import app.threaditems.ThreadCard
import kotlin.jvm.internal.FunctionReference

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class CommentCountButtonReference(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onCommentCountButtonClicked", "onCommentCountButtonClicked(Lapp/threaditems/ThreadCard;)V", 0),
        Function1<ThreadCard, Unit> {
    /**
     * Casts the bound receiver back to the presenter and hands it the card unchanged.
     */
    override fun invoke(p1: ThreadCard) {
        (this.receiver as ThreadListPresenter).onCommentCountButtonClicked(p1)
    }
}

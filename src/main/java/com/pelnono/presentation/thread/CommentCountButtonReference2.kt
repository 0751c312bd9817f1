/*
 * Binds a given ThreadListViewModel's onCommentCountButtonClicked as a Function1 over ThreadCard,
 * with the same descriptor as CommentCountButtonReference.
 */
package com.pelnono.presentation.thread

import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import app.threaditems.ThreadCard
import kotlin.jvm.internal.FunctionReference

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class CommentCountButtonReference2(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onCommentCountButtonClicked", "onCommentCountButtonClicked(Lapp/threaditems/ThreadCard;)V", 0),
        Function1<ThreadCard, Unit> {
    /**
     * The receiver is the constructor's presenter, so each call reaches that one instance with the
     * card as given.
     */
    override fun invoke(p1: ThreadCard) {
        (this.receiver as ThreadListPresenter).onCommentCountButtonClicked(p1)
    }
}

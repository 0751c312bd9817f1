/*
 * Holds one ThreadListViewModel, aliased ThreadListPresenter, as the receiver and exposes its
 * onCommentCountButtonClicked as a one-argument function over ThreadCard.
 */
package com.pelnono.presentation.thread

import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import app.threaditems.ThreadCard
import kotlin.jvm.internal.FunctionReference

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class CommentCountButtonReference5(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onCommentCountButtonClicked", "onCommentCountButtonClicked(Lapp/threaditems/ThreadCard;)V", 0),
        Function1<ThreadCard, Unit> {
    /**
     * Each call forwards the card unchanged. Renaming the target method means updating the name
     * and descriptor strings too.
     */
    override fun invoke(p1: ThreadCard) {
        (this.receiver as ThreadListPresenter).onCommentCountButtonClicked(p1)
    }
}

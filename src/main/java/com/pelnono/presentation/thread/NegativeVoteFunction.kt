package com.pelnono.presentation.thread

import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import app.threaditems.ThreadCard
import kotlin.jvm.internal.FunctionReference

/**
 * Bound reference to presenter.onNegativeVoteButtonClicked. It is only given to the deal cards,
 * the same as the positive vote reference.
 */
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class NegativeVoteFunction(private val presenter: ThreadListPresenter) :
    FunctionReference(
        1, presenter, ThreadListPresenter::class.java, "onNegativeVoteButtonClicked", "onNegativeVoteButtonClicked(Lapp/threaditems/ThreadCard;)V", 0
    ), Function1<ThreadCard, Unit> {
    override fun invoke(p1: ThreadCard) {
        presenter.onNegativeVoteButtonClicked(p1)
    }
}

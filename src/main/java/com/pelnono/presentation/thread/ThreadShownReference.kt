package com.pelnono.presentation.thread

import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import app.threaditems.ThreadCard
import kotlin.jvm.internal.FunctionReference

/**
 * Bound to the given presenter; the descriptor string must match onThreadShown's single
 * ThreadCard parameter and Unit return.
 */
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class ThreadShownReference(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onThreadShown", "onThreadShown(Lapp/threaditems/ThreadCard;)V", 0),
        Function1<ThreadCard, Unit> {
    override fun invoke(p1: ThreadCard) {
        (this.receiver as ThreadListPresenter).onThreadShown(p1)
    }
}

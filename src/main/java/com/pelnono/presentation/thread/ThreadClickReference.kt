package com.pelnono.presentation.thread

import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import app.threaditems.ThreadCard
import kotlin.jvm.internal.FunctionReference

/**
 * Arity 1 matches the single ThreadCard parameter in the descriptor; both must change
 * together with onThreadClicked's signature.
 */
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class ThreadClickReference(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onThreadClicked", "onThreadClicked(Lapp/threaditems/ThreadCard;)V", 0),
        Function1<ThreadCard, Unit> {
    override fun invoke(p1: ThreadCard) {
        (this.receiver as ThreadListPresenter).onThreadClicked(p1)
    }
}

/*
 * Wraps onThreadClicked of one ThreadListViewModel, aliased ThreadListPresenter, as a one-argument
 * function over ThreadCard bound to that instance.
 */
package com.pelnono.presentation.thread

import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import app.threaditems.ThreadCard
import kotlin.jvm.internal.FunctionReference

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class ThreadClickReference2(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onThreadClicked", "onThreadClicked(Lapp/threaditems/ThreadCard;)V", 0),
        Function1<ThreadCard, Unit> {
    /**
     * Forwards the card unchanged to the stored presenter.
     */
    override fun invoke(p1: ThreadCard) {
        (this.receiver as ThreadListPresenter).onThreadClicked(p1)
    }
}

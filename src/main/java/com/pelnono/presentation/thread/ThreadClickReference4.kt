/*
 * Binds onThreadClicked of one ThreadListViewModel, aliased here as ThreadListPresenter, into a
 * ThreadCard callback of arity 1.
 */
package com.pelnono.presentation.thread

import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import app.threaditems.ThreadCard
import kotlin.jvm.internal.FunctionReference

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class ThreadClickReference4(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onThreadClicked", "onThreadClicked(Lapp/threaditems/ThreadCard;)V", 0),
        Function1<ThreadCard, Unit> {
    /**
     * Each call reaches that one presenter with the card as given.
     */
    override fun invoke(p1: ThreadCard) {
        (this.receiver as ThreadListPresenter).onThreadClicked(p1)
    }
}

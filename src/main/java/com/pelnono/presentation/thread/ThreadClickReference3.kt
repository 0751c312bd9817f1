/*
 * Exposes a given presenter's onThreadClicked as a Function1 over ThreadCard, with the same name
 * and descriptor as ThreadClickReference2.
 */
package com.pelnono.presentation.thread

import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import app.threaditems.ThreadCard
import kotlin.jvm.internal.FunctionReference

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class ThreadClickReference3(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onThreadClicked", "onThreadClicked(Lapp/threaditems/ThreadCard;)V", 0),
        Function1<ThreadCard, Unit> {
    /**
     * The cast matches because the receiver is the constructor's presenter.
     */
    override fun invoke(p1: ThreadCard) {
        (this.receiver as ThreadListPresenter).onThreadClicked(p1)
    }
}

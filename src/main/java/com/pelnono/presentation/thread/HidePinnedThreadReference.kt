/*
 * Exposes onHidePinnedThreadButtonClicked of a given ThreadListViewModel, aliased
 * ThreadListPresenter, as a Function1 over ThreadCard bound to that instance.
 */
package com.pelnono.presentation.thread

import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import app.threaditems.ThreadCard
import kotlin.jvm.internal.FunctionReference

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class HidePinnedThreadReference(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onHidePinnedThreadButtonClicked", "onHidePinnedThreadButtonClicked(Lapp/threaditems/ThreadCard;)V", 0),
        Function1<ThreadCard, Unit> {
    /**
     * Casts the stored receiver back to the presenter and passes the card through as is.
     */
    override fun invoke(p1: ThreadCard) {
        (this.receiver as ThreadListPresenter).onHidePinnedThreadButtonClicked(p1)
    }
}

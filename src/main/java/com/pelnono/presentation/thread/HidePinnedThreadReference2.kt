/*
 * Has the same binding as HidePinnedThreadReference: one presenter's
 * onHidePinnedThreadButtonClicked wrapped as a one-argument ThreadCard function, with a matching
 * name and descriptor.
 */
package com.pelnono.presentation.thread

import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import app.threaditems.ThreadCard
import kotlin.jvm.internal.FunctionReference

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class HidePinnedThreadReference2(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onHidePinnedThreadButtonClicked", "onHidePinnedThreadButtonClicked(Lapp/threaditems/ThreadCard;)V", 0),
        Function1<ThreadCard, Unit> {
    /**
     * The cast matches because the receiver is the presenter given to the constructor.
     */
    override fun invoke(p1: ThreadCard) {
        (this.receiver as ThreadListPresenter).onHidePinnedThreadButtonClicked(p1)
    }
}

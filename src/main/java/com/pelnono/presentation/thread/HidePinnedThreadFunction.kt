/*
 * Wraps presenter.onHidePinnedThreadButtonClicked as a Function1 over ThreadCard, so a pinned card
 * can be given it as a plain callback.
 */
package com.pelnono.presentation.thread

import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import app.threaditems.ThreadCard
import kotlin.jvm.internal.FunctionReference

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class HidePinnedThreadFunction(private val presenter: ThreadListPresenter) :
    FunctionReference(
        1, presenter, ThreadListPresenter::class.java, "onHidePinnedThreadButtonClicked", "onHidePinnedThreadButtonClicked(Lapp/threaditems/ThreadCard;)V", 0
    ), Function1<ThreadCard, Unit> {
    /**
     * Each call hands the card straight to the presenter and returns nothing to the caller.
     */
    override fun invoke(p1: ThreadCard) {
        presenter.onHidePinnedThreadButtonClicked(p1)
    }
}

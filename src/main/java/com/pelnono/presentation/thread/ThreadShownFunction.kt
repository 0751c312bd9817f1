/*
 * Wraps presenter.onThreadShown as a Function1 over ThreadCard, so a list can report a shown card
 * to the presenter as a plain callback.
 */
package com.pelnono.presentation.thread

import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import app.threaditems.ThreadCard
import kotlin.jvm.internal.FunctionReference

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class ThreadShownFunction(private val presenter: ThreadListPresenter) :
    FunctionReference(
        1, presenter, ThreadListPresenter::class.java, "onThreadShown", "onThreadShown(Lapp/threaditems/ThreadCard;)V", 0
    ), Function1<ThreadCard, Unit> {
    /**
     * The descriptor's void return matches this Unit override.
     */
    override fun invoke(p1: ThreadCard) {
        presenter.onThreadShown(p1)
    }
}

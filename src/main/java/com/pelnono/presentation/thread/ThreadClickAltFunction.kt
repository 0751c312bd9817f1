/*
 * Wraps presenter.onThreadClicked as a Function1 over ThreadCard, with the same method name and
 * descriptor as ThreadClickFunction.
 */
package com.pelnono.presentation.thread

import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import app.threaditems.ThreadCard
import kotlin.jvm.internal.FunctionReference

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class ThreadClickAltFunction(private val presenter: ThreadListPresenter) :
    FunctionReference(
        1, presenter, ThreadListPresenter::class.java, "onThreadClicked", "onThreadClicked(Lapp/threaditems/ThreadCard;)V", 0
    ), Function1<ThreadCard, Unit> {
    /**
     * Either class routes a card click to the same presenter method.
     */
    override fun invoke(p1: ThreadCard) {
        presenter.onThreadClicked(p1)
    }
}

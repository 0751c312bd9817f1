package com.pelnono.presentation.thread

import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import app.threaditems.ThreadCard
import kotlin.jvm.internal.FunctionReference

/**
 * Bound reference to presenter.onGetDealButtonClicked. Only the deal cards, the
 * ones with a get deal button, are given it.
 */
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class GetDealButtonFunction(private val presenter: ThreadListPresenter) :
    FunctionReference(
        1, presenter, ThreadListPresenter::class.java, "onGetDealButtonClicked", "onGetDealButtonClicked(Lapp/threaditems/ThreadCard;)V", 0
    ), Function1<ThreadCard, Unit> {
    override fun invoke(p1: ThreadCard) {
        presenter.onGetDealButtonClicked(p1)
    }
}

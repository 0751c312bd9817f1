package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.adapter.displaymodel.ThreadDisplayModel
import kotlin.jvm.internal.FunctionReference

/**
 * Bound reference to presenter.onGetDealButtonClicked. It only accepts Deal.Base.DataHolder, so it
 * cannot take other thread kinds.
 */
internal class GetDealButtonFunction(private val presenter: ThreadListPresenter) :
    FunctionReference(
        1, presenter, ThreadListPresenter::class.java, "onGetDealButtonClicked", "onGetDealButtonClicked(Lcom/pelnono/presentation/thread/adapter/displaymodel/ThreadDisplayModel\$Deal\$Base\$DataHolder;)V", 0
    ), Function1<ThreadDisplayModel.Deal.Base.DataHolder, Unit> {
    override fun invoke(p1: ThreadDisplayModel.Deal.Base.DataHolder) {
        presenter.onGetDealButtonClicked(p1)
    }
}

package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.adapter.displaymodel.ThreadDisplayModel
import kotlin.jvm.internal.FunctionReference

/**
 * Bound reference to presenter.onNegativeVoteButtonClicked. It only accepts Deal.Base.DataHolder,
 * the same as the positive vote reference.
 */
internal class NegativeVoteFunction(private val presenter: ThreadListPresenter) :
    FunctionReference(
        1, presenter, ThreadListPresenter::class.java, "onNegativeVoteButtonClicked", "onNegativeVoteButtonClicked(Lcom/pelnono/presentation/thread/adapter/displaymodel/ThreadDisplayModel\$Deal\$Base\$DataHolder;)V", 0
    ), Function1<ThreadDisplayModel.Deal.Base.DataHolder, Unit> {
    override fun invoke(p1: ThreadDisplayModel.Deal.Base.DataHolder) {
        presenter.onNegativeVoteButtonClicked(p1)
    }
}

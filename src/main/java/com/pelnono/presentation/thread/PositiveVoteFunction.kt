package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.adapter.displaymodel.ThreadDisplayModel
import kotlin.jvm.internal.FunctionReference

/**
 * Bound reference to presenter.onPositiveVoteButtonClicked. It only accepts Deal.Base.DataHolder,
 * the same as the negative vote reference.
 */
internal class PositiveVoteFunction(private val presenter: ThreadListPresenter) :
    FunctionReference(
        1, presenter, ThreadListPresenter::class.java, "onPositiveVoteButtonClicked", "onPositiveVoteButtonClicked(Lcom/pelnono/presentation/thread/adapter/displaymodel/ThreadDisplayModel\$Deal\$Base\$DataHolder;)V", 0
    ), Function1<ThreadDisplayModel.Deal.Base.DataHolder, Unit> {
    override fun invoke(p1: ThreadDisplayModel.Deal.Base.DataHolder) {
        presenter.onPositiveVoteButtonClicked(p1)
    }
}

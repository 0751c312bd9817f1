package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.adapter.displaymodel.ThreadDisplayModel
import kotlin.jvm.internal.FunctionReference

/**
 * Bound reference to presenter.onThreadShown. The descriptor string must be kept in step with the
 * parameter type if that type changes.
 */
internal class ThreadShownFunction(private val presenter: ThreadListPresenter) :
    FunctionReference(
        1, presenter, ThreadListPresenter::class.java, "onThreadShown", "onThreadShown(Lcom/pelnono/presentation/thread/adapter/displaymodel/ThreadDisplayModel\$ThreadDataHolder;)V", 0
    ), Function1<ThreadDisplayModel.ThreadDataHolder, Unit> {
    override fun invoke(p1: ThreadDisplayModel.ThreadDataHolder) {
        presenter.onThreadShown(p1)
    }
}

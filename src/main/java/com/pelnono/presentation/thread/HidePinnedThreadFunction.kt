package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.adapter.displaymodel.ThreadDisplayModel
import kotlin.jvm.internal.FunctionReference

/**
 * Bound reference to presenter.onHidePinnedThreadButtonClicked. The name and JVM signature strings
 * must match that method's real signature.
 */
internal class HidePinnedThreadFunction(private val presenter: ThreadListPresenter) :
    FunctionReference(
        1, presenter, ThreadListPresenter::class.java, "onHidePinnedThreadButtonClicked", "onHidePinnedThreadButtonClicked(Lcom/pelnono/presentation/thread/adapter/displaymodel/ThreadDisplayModel\$ThreadDataHolder;)V", 0
    ), Function1<ThreadDisplayModel.ThreadDataHolder, Unit> {
    override fun invoke(p1: ThreadDisplayModel.ThreadDataHolder) {
        presenter.onHidePinnedThreadButtonClicked(p1)
    }
}

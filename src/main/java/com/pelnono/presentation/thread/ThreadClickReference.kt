package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.adapter.displaymodel.ThreadDisplayModel
import kotlin.jvm.internal.FunctionReference

/**
 * Arity 1 matches the single ThreadDataHolder parameter in the descriptor; both must change
 * together with onThreadClicked's signature.
 */
internal class ThreadClickReference(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onThreadClicked", "onThreadClicked(Lcom/pelnono/presentation/thread/adapter/displaymodel/ThreadDisplayModel\$ThreadDataHolder;)V", 0),
        Function1<ThreadDisplayModel.ThreadDataHolder, Unit> {
    override fun invoke(p1: ThreadDisplayModel.ThreadDataHolder) {
        (this.receiver as ThreadListPresenter).onThreadClicked(p1)
    }
}

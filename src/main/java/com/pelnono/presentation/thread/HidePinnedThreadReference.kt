package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.adapter.displaymodel.ThreadDisplayModel
import kotlin.jvm.internal.FunctionReference

/**
 * The receiver is fixed to the given presenter; name and descriptor must stay in step with
 * onHidePinnedThreadButtonClicked if it is renamed.
 */
internal class HidePinnedThreadReference(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onHidePinnedThreadButtonClicked", "onHidePinnedThreadButtonClicked(Lcom/pelnono/presentation/thread/adapter/displaymodel/ThreadDisplayModel\$ThreadDataHolder;)V", 0),
        Function1<ThreadDisplayModel.ThreadDataHolder, Unit> {
    override fun invoke(p1: ThreadDisplayModel.ThreadDataHolder) {
        (this.receiver as ThreadListPresenter).onHidePinnedThreadButtonClicked(p1)
    }
}

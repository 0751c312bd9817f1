package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.adapter.displaymodel.ThreadDisplayModel
import kotlin.jvm.internal.FunctionReference

internal class HidePinnedThreadReference2(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onHidePinnedThreadButtonClicked", "onHidePinnedThreadButtonClicked(Lcom/pelnono/presentation/thread/adapter/displaymodel/ThreadDisplayModel\$ThreadDataHolder;)V", 0),
        Function1<ThreadDisplayModel.ThreadDataHolder, Unit> {
    /**
     * The receiver cast always holds because only a ThreadListPresenter is supplied; the holder is
     * forwarded unchanged.
     */
    override fun invoke(p1: ThreadDisplayModel.ThreadDataHolder) {
        (this.receiver as ThreadListPresenter).onHidePinnedThreadButtonClicked(p1)
    }
}

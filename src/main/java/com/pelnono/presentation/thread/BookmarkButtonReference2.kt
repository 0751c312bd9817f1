package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.adapter.displaymodel.ThreadDisplayModel
import kotlin.jvm.internal.FunctionReference

internal class BookmarkButtonReference2(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onBookmarkButtonClicked", "onBookmarkButtonClicked(Lcom/pelnono/presentation/thread/adapter/displaymodel/ThreadDisplayModel\$SavableDataHolder;)V", 0),
        Function1<ThreadDisplayModel.SavableDataHolder, Unit> {
    /**
     * The cast cannot fail: the receiver is always the ThreadListPresenter passed in, and the
     * SavableDataHolder goes through unchanged.
     */
    override fun invoke(p1: ThreadDisplayModel.SavableDataHolder) {
        (this.receiver as ThreadListPresenter).onBookmarkButtonClicked(p1)
    }
}

package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.adapter.displaymodel.ThreadDisplayModel
import kotlin.jvm.internal.FunctionReference

/**
 * Bound to the given presenter; the descriptor must keep naming SavableDataHolder, the type
 * onBookmarkButtonClicked takes here.
 */
internal class BookmarkButtonReference3(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onBookmarkButtonClicked", "onBookmarkButtonClicked(Lcom/pelnono/presentation/thread/adapter/displaymodel/ThreadDisplayModel\$SavableDataHolder;)V", 0),
        Function1<ThreadDisplayModel.SavableDataHolder, Unit> {
    override fun invoke(p1: ThreadDisplayModel.SavableDataHolder) {
        (this.receiver as ThreadListPresenter).onBookmarkButtonClicked(p1)
    }
}

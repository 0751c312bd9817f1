package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.adapter.displaymodel.ThreadDisplayModel
import kotlin.jvm.internal.FunctionReference

/**
 * Takes SavableDataHolder rather than ThreadDataHolder; the descriptor string must name that same
 * nested type to match the presenter method.
 */
internal class BookmarkButtonReference(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onBookmarkButtonClicked", "onBookmarkButtonClicked(Lcom/pelnono/presentation/thread/adapter/displaymodel/ThreadDisplayModel\$SavableDataHolder;)V", 0),
        Function1<ThreadDisplayModel.SavableDataHolder, Unit> {
    override fun invoke(p1: ThreadDisplayModel.SavableDataHolder) {
        (this.receiver as ThreadListPresenter).onBookmarkButtonClicked(p1)
    }
}

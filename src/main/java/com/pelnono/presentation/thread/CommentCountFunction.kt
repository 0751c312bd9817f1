package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.adapter.displaymodel.ThreadDisplayModel
import kotlin.jvm.internal.FunctionReference

/**
 * Bound reference to presenter.onCommentCountButtonClicked. The descriptor string must match the
 * presenter method's ThreadDataHolder parameter.
 */
internal class CommentCountFunction(private val presenter: ThreadListPresenter) :
    FunctionReference(
        1, presenter, ThreadListPresenter::class.java, "onCommentCountButtonClicked", "onCommentCountButtonClicked(Lcom/pelnono/presentation/thread/adapter/displaymodel/ThreadDisplayModel\$ThreadDataHolder;)V", 0
    ), Function1<ThreadDisplayModel.ThreadDataHolder, Unit> {
    override fun invoke(p1: ThreadDisplayModel.ThreadDataHolder) {
        presenter.onCommentCountButtonClicked(p1)
    }
}

package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.adapter.displaymodel.ThreadDisplayModel
import kotlin.jvm.internal.FunctionReference

/**
 * Binds onCommentCountButtonClicked to one presenter instance; arity 1 must agree with the single
 * ThreadDataHolder parameter in the descriptor.
 */
internal class CommentCountButtonReference4(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onCommentCountButtonClicked", "onCommentCountButtonClicked(Lcom/pelnono/presentation/thread/adapter/displaymodel/ThreadDisplayModel\$ThreadDataHolder;)V", 0),
        Function1<ThreadDisplayModel.ThreadDataHolder, Unit> {
    override fun invoke(p1: ThreadDisplayModel.ThreadDataHolder) {
        (this.receiver as ThreadListPresenter).onCommentCountButtonClicked(p1)
    }
}

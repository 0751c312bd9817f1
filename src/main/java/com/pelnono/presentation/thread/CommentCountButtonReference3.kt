package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.adapter.displaymodel.ThreadDisplayModel
import kotlin.jvm.internal.FunctionReference

internal class CommentCountButtonReference3(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onCommentCountButtonClicked", "onCommentCountButtonClicked(Lcom/pelnono/presentation/thread/adapter/displaymodel/ThreadDisplayModel\$ThreadDataHolder;)V", 0),
        Function1<ThreadDisplayModel.ThreadDataHolder, Unit> {
    /**
     * The cast always holds since the receiver is the ThreadListPresenter handed to the
     * constructor; the holder is forwarded unchanged.
     */
    override fun invoke(p1: ThreadDisplayModel.ThreadDataHolder) {
        (this.receiver as ThreadListPresenter).onCommentCountButtonClicked(p1)
    }
}

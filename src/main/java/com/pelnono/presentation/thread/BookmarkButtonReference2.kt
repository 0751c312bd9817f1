package com.pelnono.presentation.thread

import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import app.threaditems.ThreadCard
import kotlin.jvm.internal.FunctionReference

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class BookmarkButtonReference2(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onBookmarkButtonClicked", "onBookmarkButtonClicked(Lapp/threaditems/ThreadCard;)V", 0),
        Function1<ThreadCard, Unit> {
    /**
     * The cast cannot fail: the receiver is always the ThreadListPresenter passed in, and the
     * ThreadCard goes through unchanged.
     */
    override fun invoke(p1: ThreadCard) {
        (this.receiver as ThreadListPresenter).onBookmarkButtonClicked(p1)
    }
}

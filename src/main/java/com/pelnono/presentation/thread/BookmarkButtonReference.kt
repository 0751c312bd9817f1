package com.pelnono.presentation.thread

import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import app.threaditems.ThreadCard
import kotlin.jvm.internal.FunctionReference

/**
 * Takes the ThreadCard of a savable thread; the descriptor string must name that same
 * type to match the presenter method.
 */
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class BookmarkButtonReference(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onBookmarkButtonClicked", "onBookmarkButtonClicked(Lapp/threaditems/ThreadCard;)V", 0),
        Function1<ThreadCard, Unit> {
    override fun invoke(p1: ThreadCard) {
        (this.receiver as ThreadListPresenter).onBookmarkButtonClicked(p1)
    }
}

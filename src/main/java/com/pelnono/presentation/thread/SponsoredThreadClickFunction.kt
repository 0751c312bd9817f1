package com.pelnono.presentation.thread

import app.sponsored.SponsoredItem
import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import kotlin.jvm.internal.FunctionReference

/**
 * Bound reference to presenter.onSponsoredThreadClicked. Its argument is a
 * SponsoredItem, not a ThreadCard, so it is kept separate from thread clicks.
 */
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class SponsoredThreadClickFunction(private val presenter: ThreadListPresenter) :
    FunctionReference(
        1, presenter, ThreadListPresenter::class.java, "onSponsoredThreadClicked", "onSponsoredThreadClicked(Lapp/sponsored/SponsoredItem;)V", 0
    ), Function1<SponsoredItem, Unit> {
    override fun invoke(p1: SponsoredItem) {
        presenter.onSponsoredThreadClicked(p1)
    }
}

package com.pelnono.presentation.thread

import app.sponsored.SponsoredItem
import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import kotlin.jvm.internal.FunctionReference

/**
 * Arity 1 and the descriptor's single SponsoredItem parameter must agree with
 * onSponsoredThreadClicked; changing its parameters needs both updated.
 */
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class SponsoredThreadClickReference(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onSponsoredThreadClicked", "onSponsoredThreadClicked(Lapp/sponsored/SponsoredItem;)V", 0),
        Function1<SponsoredItem, Unit> {
    override fun invoke(p1: SponsoredItem) {
        (this.receiver as ThreadListPresenter).onSponsoredThreadClicked(p1)
    }
}

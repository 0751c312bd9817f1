package com.pelnono.presentation.thread

import app.sponsored.SponsoredItem
import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import kotlin.jvm.internal.FunctionReference

/**
 * Bound to the given presenter; the descriptor names SponsoredItem by its JVM
 * name, so renaming or moving that class means updating it.
 */
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class SponsoredInfoButtonReference(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onSponsoredThreadInformationButtonClicked", "onSponsoredThreadInformationButtonClicked(Lapp/sponsored/SponsoredItem;)V", 0),
        Function1<SponsoredItem, Unit> {
    override fun invoke(p1: SponsoredItem) {
        (this.receiver as ThreadListPresenter).onSponsoredThreadInformationButtonClicked(p1)
    }
}

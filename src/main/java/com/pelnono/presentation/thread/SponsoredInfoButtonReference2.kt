package com.pelnono.presentation.thread

import app.sponsored.SponsoredItem
import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import kotlin.jvm.internal.FunctionReference

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class SponsoredInfoButtonReference2(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onSponsoredThreadInformationButtonClicked", "onSponsoredThreadInformationButtonClicked(Lapp/sponsored/SponsoredItem;)V", 0),
        Function1<SponsoredItem, Unit> {
    /**
     * The cast to ThreadListPresenter always holds, since the constructor accepts only a presenter
     * of that type as the bound receiver.
     */
    override fun invoke(p1: SponsoredItem) {
        (this.receiver as ThreadListPresenter).onSponsoredThreadInformationButtonClicked(p1)
    }
}

package com.pelnono.presentation.thread

import app.sponsored.SponsoredItem
import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import kotlin.jvm.internal.FunctionReference

/**
 * The descriptor names app.sponsored.SponsoredItem; renaming or
 * moving that type requires updating this string to match.
 */
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class SponsoredInfoButtonReference3(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onSponsoredThreadInformationButtonClicked", "onSponsoredThreadInformationButtonClicked(Lapp/sponsored/SponsoredItem;)V", 0),
        Function1<SponsoredItem, Unit> {
    override fun invoke(p1: SponsoredItem) {
        (this.receiver as ThreadListPresenter).onSponsoredThreadInformationButtonClicked(p1)
    }
}

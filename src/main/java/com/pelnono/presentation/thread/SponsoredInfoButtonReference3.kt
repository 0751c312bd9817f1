/*
 * Wraps onSponsoredThreadInformationButtonClicked of a given ThreadListViewModel, aliased
 * ThreadListPresenter, as a one-argument function over SponsoredItemDataHolder. The descriptor
 * string locates the holder under com/pelnono/presentation/thread/sponsored, the same package as
 * the import above.
 */
package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.sponsored.SponsoredItemDisplayModel
import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import kotlin.jvm.internal.FunctionReference

/**
 * The descriptor names app.sponsored.SponsoredItemDisplayModel.SponsoredItemDataHolder; renaming or
 * moving that type requires updating this string to match.
 */
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class SponsoredInfoButtonReference3(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onSponsoredThreadInformationButtonClicked", "onSponsoredThreadInformationButtonClicked(Lcom/pelnono/presentation/thread/sponsored/SponsoredItemDisplayModel\$SponsoredItemDataHolder;)V", 0),
        Function1<SponsoredItemDisplayModel.SponsoredItemDataHolder, Unit> {
    /**
     * Casts the bound receiver back to the presenter and passes the holder through unchanged.
     */
    override fun invoke(p1: SponsoredItemDisplayModel.SponsoredItemDataHolder) {
        (this.receiver as ThreadListPresenter).onSponsoredThreadInformationButtonClicked(p1)
    }
}

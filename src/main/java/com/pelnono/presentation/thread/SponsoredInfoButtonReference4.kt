/*
 * Exposes one presenter's onSponsoredThreadInformationButtonClicked as a Function1 over
 * SponsoredItemDataHolder, using the same name and descriptor as SponsoredInfoButtonReference2 and
 * SponsoredInfoButtonReference3. ThreadListPresenter here is an alias for ThreadListViewModel.
 */
package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.sponsored.SponsoredItemDisplayModel
import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import kotlin.jvm.internal.FunctionReference

/**
 * Arity 1 and the single SponsoredItemDisplayModel.SponsoredItemDataHolder parameter in the descriptor must stay in step
 * with onSponsoredThreadInformationButtonClicked.
 */
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class SponsoredInfoButtonReference4(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onSponsoredThreadInformationButtonClicked", "onSponsoredThreadInformationButtonClicked(Lcom/pelnono/presentation/thread/sponsored/SponsoredItemDisplayModel\$SponsoredItemDataHolder;)V", 0),
        Function1<SponsoredItemDisplayModel.SponsoredItemDataHolder, Unit> {
    /**
     * The receiver is the constructor's presenter, so each call reaches that instance with the
     * holder as given.
     */
    override fun invoke(p1: SponsoredItemDisplayModel.SponsoredItemDataHolder) {
        (this.receiver as ThreadListPresenter).onSponsoredThreadInformationButtonClicked(p1)
    }
}

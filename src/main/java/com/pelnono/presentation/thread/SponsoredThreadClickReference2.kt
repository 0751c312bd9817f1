/*
 * Uses the same target and descriptor as SponsoredThreadClickReference: one presenter's
 * onSponsoredThreadClicked wrapped as a Function1 over SponsoredItemDataHolder.
 */
package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.sponsored.SponsoredItemDisplayModel
import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import kotlin.jvm.internal.FunctionReference

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class SponsoredThreadClickReference2(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onSponsoredThreadClicked", "onSponsoredThreadClicked(Lcom/pelnono/presentation/thread/sponsored/SponsoredItemDisplayModel\$SponsoredItemDataHolder;)V", 0),
        Function1<SponsoredItemDisplayModel.SponsoredItemDataHolder, Unit> {
    /**
     * The receiver is the presenter given to the constructor, and the holder reaches
     * onSponsoredThreadClicked as passed in.
     */
    override fun invoke(p1: SponsoredItemDisplayModel.SponsoredItemDataHolder) {
        (this.receiver as ThreadListPresenter).onSponsoredThreadClicked(p1)
    }
}

/*
 * Binds onSponsoredThreadClicked of a given ThreadListViewModel, aliased ThreadListPresenter, to a
 * one-argument function over SponsoredItemDataHolder. In the descriptor, $ links the nested holder
 * to SponsoredItemDisplayModel and V marks the void return.
 */
package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.sponsored.SponsoredItemDisplayModel
import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import kotlin.jvm.internal.FunctionReference

/**
 * Arity 1 and the descriptor's single SponsoredItemDisplayModel.SponsoredItemDataHolder parameter must agree with
 * onSponsoredThreadClicked; changing its parameters needs both updated.
 */
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class SponsoredThreadClickReference(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onSponsoredThreadClicked", "onSponsoredThreadClicked(Lcom/pelnono/presentation/thread/sponsored/SponsoredItemDisplayModel\$SponsoredItemDataHolder;)V", 0),
        Function1<SponsoredItemDisplayModel.SponsoredItemDataHolder, Unit> {
    /**
     * Casts the stored receiver back to the presenter and forwards the holder unchanged.
     */
    override fun invoke(p1: SponsoredItemDisplayModel.SponsoredItemDataHolder) {
        (this.receiver as ThreadListPresenter).onSponsoredThreadClicked(p1)
    }
}

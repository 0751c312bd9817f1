package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.sponsored.SponsoredItemDisplayModel
import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import kotlin.jvm.internal.FunctionReference

/**
 * Bound reference to presenter.onSponsoredThreadClicked. Its argument is a
 * SponsoredItemDisplayModel.SponsoredItemDataHolder, not a ThreadCard, so it is kept separate from thread clicks.
 */
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class SponsoredThreadClickFunction(private val presenter: ThreadListPresenter) :
    FunctionReference(
        1, presenter, ThreadListPresenter::class.java, "onSponsoredThreadClicked", "onSponsoredThreadClicked(Lcom/pelnono/presentation/thread/sponsored/SponsoredItemDisplayModel\$SponsoredItemDataHolder;)V", 0
    ), Function1<SponsoredItemDisplayModel.SponsoredItemDataHolder, Unit> {
    override fun invoke(p1: SponsoredItemDisplayModel.SponsoredItemDataHolder) {
        presenter.onSponsoredThreadClicked(p1)
    }
}

package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.sponsored.SponsoredItemDisplayModel
import kotlin.jvm.internal.FunctionReference

/**
 * The descriptor names SponsoredItemDisplayModel's nested SponsoredItemDataHolder; renaming or
 * moving that type requires updating this string to match.
 */
internal class SponsoredInfoButtonReference3(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onSponsoredThreadInformationButtonClicked", "onSponsoredThreadInformationButtonClicked(Lcom/pelnono/presentation/thread/sponsored/SponsoredItemDisplayModel\$SponsoredItemDataHolder;)V", 0),
        Function1<SponsoredItemDisplayModel.SponsoredItemDataHolder, Unit> {
    override fun invoke(p1: SponsoredItemDisplayModel.SponsoredItemDataHolder) {
        (this.receiver as ThreadListPresenter).onSponsoredThreadInformationButtonClicked(p1)
    }
}

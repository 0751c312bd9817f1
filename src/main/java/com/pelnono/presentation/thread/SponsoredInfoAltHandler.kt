package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.sponsored.SponsoredItemDisplayModel

/**
 * Same as SponsoredInfoHandler: every click reaches onSponsoredThreadInformationButtonClicked
 * unchanged.
 */
class SponsoredInfoAltHandler(private val presenter: ThreadListPresenter) : (SponsoredItemDisplayModel.SponsoredItemDataHolder) -> Unit {
    override fun invoke(dataHolder: SponsoredItemDisplayModel.SponsoredItemDataHolder) {
        presenter.onSponsoredThreadInformationButtonClicked(dataHolder)
    }
}

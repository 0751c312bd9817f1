package com.pelnono.presentation.thread

import app.sponsored.SponsoredItem
import app.thread.ui.ThreadListViewModel as ThreadListPresenter

/**
 * Same as SponsoredInfoHandler: every click reaches onSponsoredThreadInformationButtonClicked
 * unchanged.
 */
class SponsoredInfoAltHandler(private val presenter: ThreadListPresenter) : (SponsoredItem) -> Unit {
    override fun invoke(dataHolder: SponsoredItem) {
        presenter.onSponsoredThreadInformationButtonClicked(dataHolder)
    }
}

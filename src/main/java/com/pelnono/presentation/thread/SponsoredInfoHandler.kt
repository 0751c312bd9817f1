package com.pelnono.presentation.thread

import app.sponsored.SponsoredItem
import app.thread.ui.ThreadListViewModel as ThreadListPresenter

/**
 * Forwards each sponsored item information click straight to the presenter.
 */
class SponsoredInfoHandler(private val presenter: ThreadListPresenter) : (SponsoredItem) -> Unit {
    override fun invoke(dataHolder: SponsoredItem) {
        presenter.onSponsoredThreadInformationButtonClicked(dataHolder)
    }
}

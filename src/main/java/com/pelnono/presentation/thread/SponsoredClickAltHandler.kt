package com.pelnono.presentation.thread

import app.sponsored.SponsoredItem
import app.thread.ui.ThreadListViewModel as ThreadListPresenter

/**
 * Same as SponsoredThreadClickHandler: every click reaches onSponsoredThreadClicked unchanged.
 */
class SponsoredClickAltHandler(private val presenter: ThreadListPresenter) : (SponsoredItem) -> Unit {
    override fun invoke(dataHolder: SponsoredItem) {
        presenter.onSponsoredThreadClicked(dataHolder)
    }
}

package com.pelnono.presentation.thread

import app.sponsored.SponsoredItem
import app.thread.ui.ThreadListViewModel as ThreadListPresenter

/**
 * Forwards each sponsored item click to the presenter's sponsored thread handling.
 */
class SponsoredThreadClickHandler(private val presenter: ThreadListPresenter) : (SponsoredItem) -> Unit {
    override fun invoke(dataHolder: SponsoredItem) {
        presenter.onSponsoredThreadClicked(dataHolder)
    }
}

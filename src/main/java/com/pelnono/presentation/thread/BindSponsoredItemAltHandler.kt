package com.pelnono.presentation.thread

import app.sponsored.SponsoredItem
import app.thread.ui.ThreadListViewModel as ThreadListPresenter

/**
 * Same call as BindSponsoredItemHandler; the presenter is told on every bind.
 */
class BindSponsoredItemAltHandler(private val presenter: ThreadListPresenter) : (SponsoredItem) -> Unit {
    override fun invoke(dataHolder: SponsoredItem) {
        presenter.onBindSponsoredItem(dataHolder)
    }
}

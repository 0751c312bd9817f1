package com.pelnono.presentation.thread

import app.sponsored.SponsoredItem
import app.thread.ui.ThreadListViewModel as ThreadListPresenter

/**
 * Same as BindSponsoredItemHandler: every bind reaches onBindSponsoredItem unchanged.
 */
class BindSponsoredItemThirdHandler(private val presenter: ThreadListPresenter) : (SponsoredItem) -> Unit {
    override fun invoke(dataHolder: SponsoredItem) {
        presenter.onBindSponsoredItem(dataHolder)
    }
}

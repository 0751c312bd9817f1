/*
 * Wraps the presenter's onSponsoredThreadInformationButtonClicked as a (SponsoredItemDataHolder)
 * -> Unit callback, passing each holder it receives through unchanged.
 */
package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.sponsored.SponsoredItemDisplayModel
import app.thread.ui.ThreadListViewModel as ThreadListPresenter

class SponsoredInfoHandler(private val presenter: ThreadListPresenter) : (SponsoredItemDisplayModel.SponsoredItemDataHolder) -> Unit {
    override fun invoke(dataHolder: SponsoredItemDisplayModel.SponsoredItemDataHolder) {
        presenter.onSponsoredThreadInformationButtonClicked(dataHolder)
    }
}

/*
 * Wraps the presenter's onBindSponsoredItem as a (SponsoredItemDataHolder) -> Unit callback, so a
 * caller can hand over the holder without knowing the presenter.
 */
package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.sponsored.SponsoredItemDisplayModel
import app.thread.ui.ThreadListViewModel as ThreadListPresenter

class BindSponsoredItemAltHandler(private val presenter: ThreadListPresenter) : (SponsoredItemDisplayModel.SponsoredItemDataHolder) -> Unit {
    override fun invoke(dataHolder: SponsoredItemDisplayModel.SponsoredItemDataHolder) {
        presenter.onBindSponsoredItem(dataHolder)
    }
}

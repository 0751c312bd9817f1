/*
 * Passes each ListBanner it receives unchanged to the presenter's onBannerClicked, as a plain
 * callback.
 */
package com.pelnono.presentation.thread

import app.listbanner.ListBanner
import app.thread.ui.ThreadListViewModel as ThreadListPresenter

class BannerClickHandler(private val presenter: ThreadListPresenter) : (ListBanner) -> Unit {
    override fun invoke(dataHolder: ListBanner) {
        presenter.onBannerClicked(dataHolder)
    }
}

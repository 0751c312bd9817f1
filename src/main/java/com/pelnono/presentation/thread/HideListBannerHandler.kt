/*
 * Hides a list banner by running the presenter's hideListBanner in a coroutine on the presenter's
 * background dispatcher.
 */
package com.pelnono.presentation.thread

import app.listbanner.ListBanner
import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import kotlinx.coroutines.launch

class HideListBannerHandler(private val presenter: ThreadListPresenter) : (ListBanner) -> Unit {
    override fun invoke(dataHolder: ListBanner) {
        // The call is launched, not awaited, so invoke returns without waiting for the hide to
        // finish.
        presenter.launch(presenter.dispatchers.background) {
            presenter.hideListBanner(dataHolder)
        }
    }
}

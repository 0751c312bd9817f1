package com.pelnono.presentation.thread

import com.pelnono.presentation.listbanner.ListBannerDisplayModel
import kotlinx.coroutines.launch

class HideListBannerHandler(private val presenter: ThreadListPresenter) : (ListBannerDisplayModel.DataHolder) -> Unit {
    override fun invoke(dataHolder: ListBannerDisplayModel.DataHolder) {
        // Hiding runs on the presenter's background dispatcher, so invoke returns before the hide
        // finishes.
        presenter.launch(presenter.dispatchers.background()) {
            presenter.hideListBanner(dataHolder)
        }
    }
}

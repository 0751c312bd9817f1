package com.pelnono.presentation.thread

import com.pelnono.presentation.listbanner.ListBannerDisplayModel

/**
 * Forwards each list banner click straight to the presenter.
 */
class BannerClickHandler(private val presenter: ThreadListPresenter) : (ListBannerDisplayModel.DataHolder) -> Unit {
    override fun invoke(dataHolder: ListBannerDisplayModel.DataHolder) {
        presenter.onBannerClicked(dataHolder)
    }
}

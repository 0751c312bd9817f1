package com.pelnono.presentation.thread

import app.sponsored.SponsoredItem
import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import kotlin.jvm.internal.FunctionReference

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class BindSponsoredItemReference2(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onBindSponsoredItem", "onBindSponsoredItem(Lapp/sponsored/SponsoredItem;)V", 0),
        Function1<SponsoredItem, Unit> {
    /**
     * The cast cannot fail because the only receiver ever supplied is the ThreadListPresenter
     * passed to the constructor.
     */
    override fun invoke(p1: SponsoredItem) {
        (this.receiver as ThreadListPresenter).onBindSponsoredItem(p1)
    }
}

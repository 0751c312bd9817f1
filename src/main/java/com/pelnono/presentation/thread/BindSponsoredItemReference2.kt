/*
 * Uses the same target method and descriptor as BindSponsoredItemReference: a Function1 bound to
 * one ThreadListViewModel, aliased ThreadListPresenter, that passes a SponsoredItemDataHolder to
 * onBindSponsoredItem.
 */
package com.pelnono.presentation.thread

import com.pelnono.presentation.thread.sponsored.SponsoredItemDisplayModel
import app.thread.ui.ThreadListViewModel as ThreadListPresenter
import kotlin.jvm.internal.FunctionReference

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class BindSponsoredItemReference2(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onBindSponsoredItem", "onBindSponsoredItem(Lcom/pelnono/presentation/thread/sponsored/SponsoredItemDisplayModel\$SponsoredItemDataHolder;)V", 0),
        Function1<SponsoredItemDisplayModel.SponsoredItemDataHolder, Unit> {
    /**
     * The cast targets the presenter stored by the constructor, and the arity of 1 in the
     * superclass call matches this single parameter.
     */
    override fun invoke(p1: SponsoredItemDisplayModel.SponsoredItemDataHolder) {
        (this.receiver as ThreadListPresenter).onBindSponsoredItem(p1)
    }
}

package com.pelnono.presentation.threaddetail

/**
 * The thread screen's insights row: a tap hands the row's data holder (the view's tag) to
 * onDataHolderClick (ActionClickListener's kind 2). No list of the build shows it yet.
 */
interface ThreadInsightsAdapterDelegate {
    val onDataHolderClick: (ThreadInsightsDisplayModel.DataHolder) -> Unit
}

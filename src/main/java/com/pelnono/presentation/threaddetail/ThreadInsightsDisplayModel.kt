package com.pelnono.presentation.threaddetail

/** An insights row of the thread screen; its DataHolder is what a tap on the row hands on. */
interface ThreadInsightsDisplayModel {
    interface DataHolder
}

package com.pelnono.presentation.threaddetail

import androidx.annotation.StringRes
import app.model.DisplayModel
import images.ImageText

/**
 * A thread's update on its screen (app.threaddetail.ThreadUpdateItem): the latest one, under its header (titleText, a
 * top update's or a plain one; title an image beside it, none served), with the number of the thread's updates (count) that opens
 * them all when there are more than one.
 */
data class ThreadUpdateDisplayModel(
    val data: Data,
    val count: Int,
    @StringRes val titleText: Int,
    @StringRes val otherUpdatesLabel: Int,
    val title: ImageText? = null,
) : DisplayModel {
    /** What a tap on the counter is about: the thread whose updates open. */
    val counterTag get() = ThreadUpdateSummaryDisplayModel.DataHolder(data.dataHolder.threadId)

    /** The update: when it was posted (seconds) and its text. */
    data class Data(val dataHolder: DataHolder, val createdAt: Long, val content: String)

    /** What a tap on the update is about: the update, and the first link of its text. */
    data class DataHolder(val threadId: Long, val updateId: Long, val link: String?)
}

/** The summary of a thread's updates, as the counter of its update row stands for it. */
class ThreadUpdateSummaryDisplayModel {
    data class DataHolder(val threadId: Long)
}

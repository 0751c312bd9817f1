package thread.adapter.displaymodel

import app.model.DisplayModel
import app.threaditems.ThreadCard

/** A feedback row of a list: the thread its card shows. */
interface FeedbackDisplayModel : DisplayModel {
    fun holder(): ThreadDataHolder
    fun data(): ThreadCard
}

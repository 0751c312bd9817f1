package thread.adapter.displaymodel

import app.model.DisplayModel
import app.threaditems.ThreadCard

/** A discussion row of a list: the thread its card shows. */
interface ThreadDisplayModel : DisplayModel {
    fun holder(): ThreadDataHolder
    fun data(): ThreadCard
    fun info(): ThreadInfo
}

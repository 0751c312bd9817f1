package thread.adapter.card

import app.model.DisplayModel
import thread.adapter.displaymodel.FeedbackDisplayModel
import thread.adapter.displaymodel.ThreadDataHolder

/** A row that shows a feedback thread inside a card of its own. */
interface CardDisplayModel : DisplayModel {
    fun holder(): ThreadDataHolder
    fun feedback(): FeedbackDisplayModel
}

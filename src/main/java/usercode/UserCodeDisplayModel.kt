package usercode

import app.model.DisplayModel
import imagetext.TextImage

/** A referral or user code row: its image with a title, and the texts of its two buttons; uiModel goes to its taps. */
interface UserCodeDisplayModel : DisplayModel {
    fun uiModel(): Any

    /** The visibility of the image's container (View.VISIBLE or GONE). */
    fun visibility(): Int

    fun image(): TextImage?

    fun primaryText(): CharSequence?

    fun secondaryText(): CharSequence?
}

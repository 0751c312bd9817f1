package app.pricecomparison

import app.model.DisplayModel
import images.ImageText

/** A product of a price comparison: its picture (a list's or a full-height one), up to three lines, and what a tap hands on. */
interface PriceComparisonModel : DisplayModel {
    val tag: Any
    val thumbnail: ImageText?
    val fullHeightThumbnail: ImageText?
    val line1: CharSequence?
    val line2: CharSequence?
    val line3: CharSequence?
}

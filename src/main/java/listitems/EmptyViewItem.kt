package listitems

import androidx.annotation.DrawableRes
import app.model.DisplayModel
import ui.ResourceText

/**
 * The row shown in place of a list that has nothing to show.
 */
open class EmptyViewItem(
    @DrawableRes val image: Int,
    val message: ResourceText,
) : DisplayModel

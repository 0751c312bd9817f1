package model

import androidx.annotation.DrawableRes
import images.ImageText

/**
 * An image given by its drawable resource.
 */
data class DrawableResource(@DrawableRes val resId: Int) : ImageText

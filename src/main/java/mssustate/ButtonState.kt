package mssustate

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** The text and icon of the multi-step sign-up's bottom button. */
data class ButtonState(@StringRes val textRes: Int, @DrawableRes val iconRes: Int)

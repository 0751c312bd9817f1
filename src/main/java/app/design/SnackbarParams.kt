package app.design

import androidx.annotation.DimenRes
import androidx.annotation.StringRes

/** The text of a snackbar. */
data class SnackbarText(@StringRes val text: Int)

/** A snackbar: its text, its duration (Snackbar's LENGTH_*), and the elevation it gets above the screen's. */
data class SnackbarParams(
    val text: SnackbarText,
    val duration: Int,
    @DimenRes val additionalElevationResource: Int = 0,
)

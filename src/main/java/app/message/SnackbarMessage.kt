package app.message

import app.design.SnackbarParams

/** A message that the screen shows in a snackbar. */
data class SnackbarMessage(val params: SnackbarParams)

package core

import uikit.SnackbarMessage

/** A snackbar for the screen to show once. */
class SnackbarEvent(val message: SnackbarMessage)

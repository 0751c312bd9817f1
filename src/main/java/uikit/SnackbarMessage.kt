package uikit

import app.resources.UiText

/** What a snackbar tells the member. */
data class SnackbarMessage(val text: UiText)

package app.commands

import androidx.annotation.StringRes

/** A command that any screen may be asked to carry out, whatever it shows. */
sealed interface GlobalCommand {

    /** Tells the member something in a snackbar. */
    data class ShowMessage(@StringRes val message: Int) : GlobalCommand
}

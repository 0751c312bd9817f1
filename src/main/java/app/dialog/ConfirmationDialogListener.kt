package app.dialog

/** Receives the button a confirmation dialog was closed with. */
interface ConfirmationDialogListener {

    fun onDialogResult(result: Int)
}

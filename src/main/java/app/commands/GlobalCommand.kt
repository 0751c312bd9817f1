package app.commands

import androidx.annotation.StringRes

/** A command that any screen may be asked to carry out, whatever it shows. */
interface GlobalCommand {

    /** Tells the member something in a snackbar. */
    data class ShowMessage(@StringRes val message: Int) : GlobalCommand

    /** Tells the member a text in a snackbar, such as the server's answer. */
    data class ShowText(val text: String) : GlobalCommand

    /** Opens a link in the app that the device opens it with. */
    data class OpenLink(val url: String) : GlobalCommand

    /** Puts text in the clipboard, and says so with message. */
    data class CopyToClipboard(val label: String, val text: String, @StringRes val message: Int) : GlobalCommand

    /** Offers to share text through the device's apps. */
    data class ShareText(val subject: String, val text: String) : GlobalCommand

    /**
     * Opens a screen of the app named by its class, with the thread's id and type as extras; with a requestCode, for
     * its result, which comes back to the fragment that handles the command.
     */
    data class OpenThreadScreen(val className: String, val threadId: Long, val threadTypeId: Long, val requestCode: Int = 0) : GlobalCommand

    /** Shows the thread's images full screen: one alone, several as a list to swipe through. */
    data class OpenThreadImages(val threadId: Long, val images: List<String>) : GlobalCommand
}

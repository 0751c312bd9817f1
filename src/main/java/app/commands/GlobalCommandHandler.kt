package app.commands

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.snackbar.Snackbar

/** Carries out global commands over the view of the screen that created it. */
class GlobalCommandHandler(
    private val host: Any,
    private val lifecycleOwner: LifecycleOwner,
    private val view: View?,
    private val sessionManager: Any?
) {

    fun handle(command: GlobalCommand) {
        if (!lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        when (command) {
            is GlobalCommand.ShowMessage -> view?.let { Snackbar.make(it, command.message, Snackbar.LENGTH_LONG).show() }
        }
    }
}

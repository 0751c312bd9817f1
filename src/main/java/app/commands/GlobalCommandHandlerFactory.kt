package app.commands

import android.view.View
import androidx.lifecycle.LifecycleOwner
import javax.inject.Inject

/** Builds the global command handler of a screen. */
class GlobalCommandHandlerFactory @Inject constructor() {

    fun create(host: Any, lifecycleOwner: LifecycleOwner, view: View?, sessionManager: Any?): GlobalCommandHandler =
        GlobalCommandHandler(host, lifecycleOwner, view, sessionManager)
}

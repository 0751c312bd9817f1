package app.commands

import android.view.View
import androidx.lifecycle.LifecycleOwner
import javax.inject.Inject

/** Builds the global command handler of a screen. */
class GlobalCommandHandlerFactory @Inject constructor() {

    fun create(fragment: Any, lifecycleOwner: LifecycleOwner, view: View?, appInstanceInfoCache: Any?): GlobalCommandHandler =
        GlobalCommandHandler(fragment, lifecycleOwner, view, appInstanceInfoCache)
}

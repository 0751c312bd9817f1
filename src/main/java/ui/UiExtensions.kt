package ui

import android.app.Activity
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

object UiExtensions {
    /** The activity's content view. */
    fun rootView(activity: Activity): View = activity.findViewById(android.R.id.content)

    /** Hands flow's values to [onEach] while owner is at least in state. */
    fun <T> launchAndSubscribe(owner: LifecycleOwner, state: Lifecycle.State, flow: Flow<T>, onEach: (T) -> Unit) {
        owner.lifecycleScope.launch { owner.repeatOnLifecycle(state) { flow.collect { onEach(it) } } }
    }
}

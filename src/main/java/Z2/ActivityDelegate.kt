package Z2

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/** Runs a screen's callback each time the screen comes back to the front. */
object ActivityDelegate {

    @JvmStatic
    fun register(lifecycle: Lifecycle, owner: LifecycleOwner, callback: (Any?) -> Unit) {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                callback(owner)
            }
        })
    }
}

/*
 * Lets a LiveData observer run only while an owner is at least in a chosen state. The LiveData
 * observes a private gate owner whose state follows the real owner's.
 */
package observers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

object LiveDataObservers {
    /** Observes liveData while owner is at least in state; a value that came before waits for it. */
    @JvmStatic
    fun <T> observe(owner: LifecycleOwner, state: Lifecycle.State, liveData: LiveData<T>, observer: Observer<T>) {
        val gate = object : LifecycleOwner {
            val registry = androidx.lifecycle.LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        owner.lifecycle.addObserver(androidx.lifecycle.LifecycleEventObserver { source, _ ->
            val current = source.lifecycle.currentState
            // The event is skipped so that the gate never moves from INITIALIZED straight to
            // DESTROYED.
            if (current == Lifecycle.State.DESTROYED && gate.registry.currentState == Lifecycle.State.INITIALIZED) {
                return@LifecycleEventObserver
            }
            gate.registry.currentState = when {
                current == Lifecycle.State.DESTROYED -> Lifecycle.State.DESTROYED
                // LiveData treats RESUMED as active. For example, with state STARTED, an owner
                // that reaches STARTED opens the gate.
                current.isAtLeast(state) -> Lifecycle.State.RESUMED
                else -> Lifecycle.State.CREATED
            }
        })
        liveData.observe(gate, observer)
    }
}

/*
 * Gives out a lifecycle that follows only the start and stop events of the lifecycle passed in, so
 * observers bound to it run only while that lifecycle is started.
 */
package com.pelnono.presentation.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData

class ResumedLifecycleOwner(lifecycle: Lifecycle, private val liveDataToClean: LiveData<*>) : LifecycleOwner,
    DefaultLifecycleObserver {

    private val lifecycleRegistry =
        LifecycleRegistry(
            this
        )

    init {
        lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onStop(owner: LifecycleOwner) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * Its own registry never gets ON_DESTROY, so LiveData would keep the observers tied to this
     * owner; they are removed by hand when the source lifecycle is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        liveDataToClean.removeObservers(this)
    }
}

package com.pelnono.presentation.extensions

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Runs [function] the first time the owner gets resumed, then stops observing.
 */
inline fun LifecycleOwner.runOnceOnResume(crossinline function: () -> Unit) {
    // crossinline is required because function is invoked inside this anonymous object, where a
    // non-local return cannot happen.
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            function()
        }
    })
}

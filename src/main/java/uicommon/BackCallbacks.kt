package uicommon

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.addCallback
import androidx.lifecycle.LifecycleOwner

/** Runs action on back presses while owner is at least started. */
fun OnBackPressedDispatcher.addBackCallback(owner: LifecycleOwner, action: () -> Unit): OnBackPressedCallback =
    addCallback(owner) { action() }

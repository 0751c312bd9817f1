/*
 * Dismisses a bottom sheet dialog when its activity stops for a configuration change, removing the
 * observer first so this dismissal runs once.
 */
package com.pelnono.presentation.extensions

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

fun BottomSheetDialogFragment.dismissOnConfigurationChanged() {
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onStop(owner: LifecycleOwner) {
            if (activity?.isChangingConfigurations == true) {
                lifecycle.removeObserver(this)
                dismissAllowingStateLoss()
            }
        }
    })
}

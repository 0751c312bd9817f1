/*
 * Ties a page change callback to the owner's lifecycle, registering it on each resume and
 * unregistering it on each pause.
 */
package com.pelnono.presentation.extensions

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import host.ViewPagerHost

/**
 * Keeps [pageChangeCallback] registered on the host's view pager while the owner is resumed.
 */
inline fun <T> T.registerViewPager2OnPageChangeCallback(
    pageChangeCallback: ViewPager2.OnPageChangeCallback
) where T : LifecycleOwner, T : ViewPagerHost {
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            // The pager is looked up on every resume, so the host must have its pager set before
            // the owner first resumes.
            getViewPager().registerOnPageChangeCallback(pageChangeCallback)
        }

        override fun onPause(owner: LifecycleOwner) {
            getViewPager().unregisterOnPageChangeCallback(pageChangeCallback)
        }
    })
}

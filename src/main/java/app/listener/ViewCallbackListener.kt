package app.listener

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.callback.ViewCallback
import app.viewpager.ViewPagerProvider

/**
 * Keeps [callback] registered on the pager of [host] while the host is started, so nothing is
 * reported to it while the host is stopped. [kind] tells the listeners apart.
 */
class ViewCallbackListener(
    val host: ViewPagerProvider,
    val callback: ViewCallback,
    val kind: Int,
) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        host.viewPager.registerOnPageChangeCallback(callback)
    }

    override fun onStop(owner: LifecycleOwner) {
        host.viewPager.unregisterOnPageChangeCallback(callback)
    }
}

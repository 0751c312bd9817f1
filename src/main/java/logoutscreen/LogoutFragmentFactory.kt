/*
 * Builds LogoutFragment from the view model factory, image loader factory, activity bridge and
 * logout reason held here, so the fragment manager can also recreate it with them; other fragments
 * go to FragmentFactory's own construction.
 */
package logoutscreen

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.ViewModelProvider
import app.image.ImageLoaderFactory
import bridge.ActivityBridge
import com.pelnono.presentation.logout.LogoutFragment

/** Makes LogoutFragment with what it needs, and every other fragment as usual. */
class LogoutFragmentFactory(
    val viewModelFactory: ViewModelProvider.Factory,
    val imageLoaderFactory: ImageLoaderFactory,
    val activityBridge: ActivityBridge,
    val reasonForLogout: String?
) : FragmentFactory() {

    /**
     * The fragment manager names the class by its full name, so the comparison uses the full class
     * name too.
     */
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
        if (className == LogoutFragment::class.java.name) {
            LogoutFragment(viewModelFactory, imageLoaderFactory, activityBridge, reasonForLogout)
        } else {
            super.instantiate(classLoader, className)
        }
}

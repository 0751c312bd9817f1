package app.appearance

import android.content.res.Configuration
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment

object FragmentAppearance {

    /**
     * Draws the status bar of the fragment's activity in [style]. Does nothing while the fragment
     * has no activity.
     */
    fun apply(fragment: Fragment, style: AppearanceStyle) {
        val window = fragment.activity?.window ?: return
        when (style) {
            AppearanceStyle.DEFAULT -> {
                val night = fragment.resources.configuration.uiMode and
                    Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
                WindowCompat.getInsetsController(window, window.decorView)
                    .isAppearanceLightStatusBars = !night
            }
        }
    }
}

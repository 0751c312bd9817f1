package common

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Takes the window insets at a view: the view's top padding becomes the status bar's height, so
 * what it holds starts below the bar, and the views inside get no insets. [kind] 11 is the header
 * screens' app bar frame, the one place that the code sets it.
 */
class InsetsConsumer(val kind: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        view.setPadding(view.paddingLeft, insets.systemWindowInsetTop, view.paddingRight, view.paddingBottom)
        return WindowInsetsCompat.CONSUMED
    }
}

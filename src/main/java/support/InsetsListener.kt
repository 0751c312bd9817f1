package support

import android.view.View

/** Told the insets of a view relative to its layout direction; returns the insets to pass on. */
interface InsetsListener {
    fun onApplyInsets(view: View, insets: RelativeInsets): RelativeInsets
}

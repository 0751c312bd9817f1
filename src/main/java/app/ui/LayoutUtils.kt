package app.ui

import com.google.android.material.textfield.TextInputLayout

object LayoutUtils {
    /** Starts a field's error text [indent] pixels in, under its text rather than its icon. */
    @JvmStatic
    fun setErrorIndent(layout: TextInputLayout, indent: Int) {
        layout.setPaddingRelative(indent, layout.paddingTop, layout.paddingEnd, layout.paddingBottom)
    }
}

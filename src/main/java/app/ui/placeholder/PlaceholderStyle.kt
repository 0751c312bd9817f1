package app.ui.placeholder

import androidx.annotation.ColorInt

/**
 * How a view is drawn while its content loads: a block of cornerRadius, pulsing from startColor
 * to endColor when animate is set. A shape (isCircular) fills the view; a text row keeps the
 * height of one line of its text when preserveTextSize is set. The insets shrink the block inside
 * the view; a text's maxWidth, a minWidth or a line count of 0 keeps the view's own.
 */
data class PlaceholderStyle(
    val cornerRadius: Float,
    @ColorInt val startColor: Int,
    @ColorInt val endColor: Int,
    val animate: Boolean,
    val isCircular: Boolean,
    val preserveTextSize: Boolean,
    val insetLeft: Int = 0,
    val lines: Int = 0,
    val insetTop: Int = 0,
    val insetBottom: Int = 0,
    val maxWidth: Int = 0,
    val insetRight: Int = 0,
    val minWidth: Int = 0,
)

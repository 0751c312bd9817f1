package app.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * Draws the theme's list divider below a row when shouldDecorate allows it for the view types of
 * that row and the next one. With overrideNotificationViewDecoration every pair of rows gets one.
 */
open class ProgressState(
    context: Context,
    private val overrideNotificationViewDecoration: Boolean,
) : RecyclerView.ItemDecoration() {

    private val divider: Drawable? = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider)).run {
        val drawable = getDrawable(0)
        recycle()
        drawable
    }

    private val bounds = Rect()

    open fun shouldDecorate(oldViewType: Int, newViewType: Int): Boolean = true

    private fun hasDividerBelow(view: View, parent: RecyclerView): Boolean {
        val adapter = parent.adapter ?: return false
        val position = parent.getChildAdapterPosition(view)
        // The last row has nothing below it to be divided from.
        if (position == RecyclerView.NO_POSITION || position + 1 >= adapter.itemCount) return false
        return overrideNotificationViewDecoration ||
            shouldDecorate(adapter.getItemViewType(position), adapter.getItemViewType(position + 1))
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val height = if (hasDividerBelow(view, parent)) divider?.intrinsicHeight ?: 0 else 0
        outRect.set(0, 0, 0, height)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDividerBelow(child, parent)) continue
            parent.getDecoratedBoundsWithMargins(child, bounds)
            val bottom = bounds.bottom + child.translationY.roundToInt()
            divider.setBounds(parent.paddingLeft, bottom - divider.intrinsicHeight, parent.width - parent.paddingRight, bottom)
            divider.draw(canvas)
        }
    }
}

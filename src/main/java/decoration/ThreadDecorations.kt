package decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/** Spaces a horizontal list: offset before the first and after the last item, innerOffset between items. */
class HorizontalSpacingItemDecoration(context: Context, @DimenRes offset: Int, @DimenRes innerOffset: Int) : RecyclerView.ItemDecoration() {
    private val offset = context.resources.getDimensionPixelSize(offset)
    private val innerOffset = context.resources.getDimensionPixelSize(innerOffset)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = if (position == 0) offset else innerOffset / 2
        outRect.right = if (position == state.itemCount - 1) offset else innerOffset / 2
    }
}

/** The line between the rows of a thread's detail. */
class ThreadDividerItemDecoration(context: Context) : DividerItemDecoration(context, VERTICAL)

package extensions

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/** A list inside this one (a horizontal carousel) keeps its own horizontal swipes: this list does not take them over. */
fun RecyclerView.askRequestDisallowInterceptTouchEvent() {
    addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            if (e.actionMasked == MotionEvent.ACTION_DOWN) rv.parent?.requestDisallowInterceptTouchEvent(true)
            return false
        }
    })
}

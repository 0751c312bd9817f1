package movement

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import com.pelnono.apps.android.text.style.PepperURLSpan
import com.seldera.apps.android.R

/**
 * Taps on the links of rich text: the app's links (PepperURLSpan) open themselves; a text that
 * holds a TagClickListener under rich_content_object_holder has its other links' taps go to it;
 * other texts open their links as usual.
 */
object SpanMovement : LinkMovementMethod() {
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val listener = widget.getTag(R.id.rich_content_object_holder) as? TagClickListener
        if (listener != null && event.action == MotionEvent.ACTION_UP) {
            val layout = widget.layout ?: return false
            val line = layout.getLineForVertical(event.y.toInt() - widget.totalPaddingTop + widget.scrollY)
            val offset = layout.getOffsetForHorizontal(line, event.x - widget.totalPaddingLeft + widget.scrollX)
            val link = buffer.getSpans(offset, offset, URLSpan::class.java).firstOrNull()
            if (link != null && link !is PepperURLSpan) {
                listener.onLinkClicked(link.url)
                return true
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}

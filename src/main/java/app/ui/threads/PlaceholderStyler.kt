/*
 * Keeps every styled block in blocks with its style, so start() can recolour them and stop() can
 * reset them; restores holds undo steps only for views passed through apply(). style() swaps the
 * view's background for an inset rounded block and hides its text. start() runs at most one
 * endless animator, and each frame recolours the animating blocks. stop() cancels it, paints every
 * block back to startColor and replays the undo steps; blocks is not cleared, so a later start()
 * pulses the same blocks again.
 */
package app.ui.threads

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.view.View
import android.widget.TextView
import app.ui.placeholder.PlaceholderStyle

/**
 * Draws views as grey blocks while their content loads, and pulses the blocks whose style
 * animates between start() and stop().
 */
class PlaceholderStyler {

    private val blocks = mutableListOf<Pair<GradientDrawable, PlaceholderStyle>>()
    private var animator: ValueAnimator? = null
    private val restores = mutableListOf<() -> Unit>()

    fun style(view: View, style: PlaceholderStyle) {
        val block = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = style.cornerRadius
            setColor(style.startColor)
        }
        view.background = InsetDrawable(block, style.insetLeft, style.insetTop, style.insetRight, style.insetBottom)
        if (style.minWidth > 0) view.minimumWidth = style.minWidth
        if (view is TextView) {
            if (style.maxWidth > 0) view.maxWidth = style.maxWidth
            view.setTextColor(Color.TRANSPARENT)
            // A blank text row would measure as empty; a single space keeps the height of one line
            // at the current text size.
            if (style.preserveTextSize && view.text.isNullOrEmpty()) view.text = " "
            if (style.lines > 0) view.setLines(style.lines)
        }
        blocks += block to style
    }

    fun bind(view: View, style: PlaceholderStyle) = style(view, style)

    fun addView(view: View, style: PlaceholderStyle) = style(view, style)

    fun setStyle(view: View, style: PlaceholderStyle) = style(view, style)

    /** As style, for a view that shows its own content once loaded: stop() gives it back its own look. */
    fun apply(view: View, style: PlaceholderStyle) {
        val background = view.background
        val minimumWidth = view.minimumWidth
        val textView = view as? TextView
        val textColors = textView?.textColors
        val minLines = textView?.minLines ?: 0
        val maxLines = textView?.maxLines ?: 0
        val maxWidth = textView?.maxWidth ?: 0
        // The snapshot is taken before style() overwrites these values; a view applied twice
        // records two snapshots.
        restores += {
            view.background = background
            view.minimumWidth = minimumWidth
            if (textView != null) {
                textView.setTextColor(textColors)
                // A getter gives -1 where the view is bounded otherwise than in lines or pixels: no bound then.
                textView.minLines = minLines.coerceAtLeast(0)
                textView.maxLines = if (maxLines < 0) Int.MAX_VALUE else maxLines
                textView.maxWidth = if (maxWidth < 0) Int.MAX_VALUE else maxWidth
            }
        }
        style(view, style)
    }

    fun start() {
        // A second start() while running, or with no animating block, does nothing; blocks added
        // later are still picked up, since each frame filters the list anew.
        if (animator != null || blocks.none { it.second.animate }) return
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = PULSE_MILLIS
            // REVERSE with INFINITE swings the value from 0 to 1 and back forever, so one full
            // pulse lasts 1600 ms.
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            // At fraction 0.5, each animating block gets the colour halfway between its start and
            // end colours.
            addUpdateListener { animation ->
                val fraction = animation.animatedFraction
                blocks.filter { it.second.animate }.forEach { (block, style) ->
                    block.setColor(EVALUATOR.evaluate(fraction, style.startColor, style.endColor) as Int)
                }
            }
            start()
        }
    }

    fun stop() {
        animator?.cancel()
        animator = null
        blocks.forEach { (block, style) -> block.setColor(style.startColor) }
        // The undo steps run in reverse so that, for a view applied twice, the first snapshot (its
        // own look) is restored last and wins.
        restores.asReversed().forEach { it() }
        restores.clear()
    }

    private companion object {
        const val PULSE_MILLIS = 800L
        val EVALUATOR = ArgbEvaluator()
    }
}

package com.pelnono.apps.android.text.style

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan

/**
 * A quote in a text: the quoted content (quotedText, written by username) drawn after a stripe of
 * stripeColor, stripeWidth wide, and gapWidth of space; level is how deep it stands in other quotes.
 */
class PepperQuoteSpan(
    val quotedText: String?,
    val username: String?,
    private val stripeColor: Int,
    private val gapWidth: Int,
    private val stripeWidth: Int,
    val level: Int
) : LeadingMarginSpan {

    override fun getLeadingMargin(first: Boolean): Int = stripeWidth + gapWidth

    override fun drawLeadingMargin(
        canvas: Canvas, paint: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout
    ) {
        val style = paint.style
        val color = paint.color
        paint.style = Paint.Style.FILL
        paint.color = stripeColor
        canvas.drawRect(x.toFloat(), top.toFloat(), (x + dir * stripeWidth).toFloat(), bottom.toFloat(), paint)
        paint.style = style
        paint.color = color
    }
}

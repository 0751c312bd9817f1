package com.pelnono.apps.android.widget

import android.graphics.drawable.LayerDrawable
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.dispatch2.Dispatcher

/** Puts the drawables at the start of the text view's text, one after the other; tint, where given, colours them. */
fun Dispatcher.applyTextDrawables(view: TextView, drawables: List<Int>, tint: Int?) {
    val icons = drawables.mapNotNull { ContextCompat.getDrawable(view.context, it) }
    val width = icons.sumOf { it.intrinsicWidth }
    var before = 0
    val row = if (icons.isEmpty()) null else LayerDrawable(icons.toTypedArray()).apply {
        icons.forEachIndexed { i, icon ->
            setLayerInsetRelative(i, before, 0, width - before - icon.intrinsicWidth, 0)
            before += icon.intrinsicWidth
        }
    }
    view.setCompoundDrawablesRelativeWithIntrinsicBounds(row, null, null, null)
    if (tint != null) {
        view.compoundDrawablesRelative.filterNotNull().forEach { it.setTint(tint) }
    }
}

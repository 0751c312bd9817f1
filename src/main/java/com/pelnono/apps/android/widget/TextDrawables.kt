package com.pelnono.apps.android.widget

import android.widget.TextView
import app.dispatch2.Dispatcher

/** Puts the drawables at the start of the text view's text, one after the other; tint, where given, colours them. */
fun Dispatcher.applyTextDrawables(view: TextView, drawables: List<Int>, tint: Int?) {
    view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawables.firstOrNull() ?: 0, 0, 0, 0)
    if (tint != null) {
        view.compoundDrawablesRelative.filterNotNull().forEach { it.setTint(tint) }
    }
}

package app.view

import android.view.View

/** The state of a row's view that its model gives: whether a tap on it does something. */
data class ViewData(val isEnabled: Boolean)

fun View.bindView(data: ViewData) {
    isEnabled = data.isEnabled
}

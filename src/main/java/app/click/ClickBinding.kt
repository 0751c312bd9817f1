package app.click

import android.view.View

object ClickBinding {
    /** Shows view when shown is true, then binds it with binder; else hides it. */
    fun <V : View> bind(view: V, shown: Boolean, binder: (V) -> Unit) {
        view.visibility = if (shown) View.VISIBLE else View.GONE
        if (shown) binder(view)
    }
}

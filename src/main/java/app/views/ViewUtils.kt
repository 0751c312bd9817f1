package app.views

import android.view.View

object ViewUtils {
    /** Sets or, with null, clears the view's touch listener. */
    @JvmStatic
    fun setViewListener(view: View?, listener: View.OnTouchListener?) {
        view?.setOnTouchListener(listener)
    }
}

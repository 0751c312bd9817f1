package app.settings

import android.view.View

/** Kind 0: the description of a thread form; the mention overlay goes when it loses the focus. */
class ThreadFocusChangeListener(private val fragment: PostThreadFragment, private val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) fragment.threadPresenter.setOverlayVisibility(View.GONE)
    }
}

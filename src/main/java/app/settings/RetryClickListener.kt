package app.settings

import android.view.View

/** The retry button of a form whose edit lock failed: asks for the lock again. */
class RetryClickListener(private val fragment: BaseThreadFormFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.emptyView.setType(com.pelnono.apps.android.widget.EmptyView.Type.LOADING)
        fragment.startLockEditFormLoader()
    }
}

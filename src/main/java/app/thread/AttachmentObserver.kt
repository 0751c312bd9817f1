package app.thread

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.util.SnackbarHelper

/** A deal's pictures' news (kind 2: the deal form's), such as a failed upload, told to the member. */
class AttachmentObserver(val fragment: Fragment, val kind: Int) : Observer<String> {
    override fun onChanged(value: String) {
        SnackbarHelper.show(fragment.requireActivity(), 0, value)
    }
}

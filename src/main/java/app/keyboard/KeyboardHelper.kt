package app.keyboard

import androidx.fragment.app.Fragment

object KeyboardHelper {
    @JvmStatic
    fun hideKeyboard(fragment: Fragment) {
        fragment.activity?.let { uiutils.hideKeyboard(it) }
    }
}

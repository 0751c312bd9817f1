package siwa

import android.app.Activity
import android.content.DialogInterface
import android.view.KeyEvent

/** Back on the page's dialog closes it, which cancels the sign-in (SiwaDismissListener). */
class SiwaKeyListener(val activity: Activity) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.action != KeyEvent.ACTION_UP) return false
        dialog.dismiss()
        return true
    }
}

package host

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.fragment.app.Fragment

/** Starts the image sources of a fragment's image picker, whose results come to the fragment. */
class PickerHost(private val fragment: Fragment) {

    /** Whether an app took the request. */
    @Suppress("DEPRECATION")
    fun start(intent: Intent, requestCode: Int): Boolean = try {
        fragment.startActivityForResult(intent, requestCode)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}

package app.startup

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment

/**
 * One click listener for several buttons: kind fixes the button and target is the object its
 * action needs. Kind 6 is the update button of the obsolete-version screen (target: its
 * fragment): it opens the app's page in the store, or on the web when no store app takes it. Kind 7
 * is the submit button of an e-mail form (target: its EmailInputFragment): it sends the address.
 */
class SendClickListener(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            6 -> {
                val fragment = target as Fragment
                val packageName = fragment.requireContext().packageName
                try {
                    fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                } catch (e: ActivityNotFoundException) {
                    fragment.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                    )
                }
            }
            7 -> app.content.editor.EmailInputFragment.submitEmail(target as app.content.editor.EmailInputFragment)
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}

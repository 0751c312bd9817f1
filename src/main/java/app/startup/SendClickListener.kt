package app.startup

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment

/**
 * One click listener for several buttons: kind fixes the button and target is the object its
 * action needs. Kind 6 is the update button of the obsolete-version screen (target: its
 * fragment): it opens the app's page in the store, or on the web when no store app takes it.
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
            // The smiley grid's buttons (target: the grid's AnalyticsScreen, whose target is its picker).
            15 -> {
                val picker = (target as app.ui.threads.AnalyticsScreen).target as com.pelnono.apps.android.widget.SmileysContainerView
                picker.onSmileySelectedListener?.onSmileySelected((view.tag as app.list.holder.SmileyHolder).smileyText)
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}

package common

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import com.pelnono.apps.android.app.activity.MerchantActivity

/** The merchant header's buttons, by kind: 0 visits the merchant's site, 1 shares its page. */
class ClickListener(private val activity: MerchantActivity, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val url = activity.externalUrl ?: return
        val intent = if (kind == 0) {
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
        } else {
            Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url), null)
        }
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No browser or sharing app on the device.
        }
    }
}

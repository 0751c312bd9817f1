package app.settings2

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.preference.Preference

/** Opens [url] in a browser on a click of its preference; [kind] tells which page: 0 about us, 1 the terms of use. */
class UrlPreferenceClickListener(private val context: Context, private val url: String, val kind: Int) :
    Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }
}

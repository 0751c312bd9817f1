package app.util

import android.app.Activity
import android.content.res.Resources
import android.os.Build
import com.pelnono.presentation.model.AccountState
import com.seldera.apps.android.R

object ResultUtils {
    /** The body of a mail to the support: the app's version, the device and the member, to write below. */
    @JvmStatic
    fun contactEmailText(activity: Activity, resources: Resources, account: AccountState): String =
        resources.getString(
            R.string.preferences_about_contact_email_text,
            activity.packageManager.getPackageInfo(activity.packageName, 0).versionName,
            Build.MANUFACTURER + " " + Build.MODEL,
            Build.VERSION.RELEASE,
            account.username ?: account.userId?.toString() ?: "-"
        )
}

package app.report

import android.app.Activity
import android.content.res.Resources
import android.os.Build
import com.pelnono.presentation.model.AccountState

object ResultUtils {
    /** The lines that a message to the support team starts with: the member, the app and the device. */
    @JvmStatic
    fun buildSupportMessage(activity: Activity, resources: Resources, state: AccountState): String {
        val version = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        return "\n\n--\nMember: ${state.username ?: "-"} (${state.userId ?: "-"})\n" +
            "App: $version\nAndroid: ${Build.VERSION.RELEASE}, ${Build.MANUFACTURER} ${Build.MODEL}\n" +
            "Locale: ${resources.configuration.locales[0]}"
    }
}

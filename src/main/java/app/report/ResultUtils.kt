package app.report

import android.app.Activity
import android.content.res.Resources
import com.pelnono.presentation.model.AccountState

object ResultUtils {
    /** The lines that a message to the support team starts with: the same as the about screen's contact mail. */
    @JvmStatic
    fun buildSupportMessage(activity: Activity, resources: Resources, state: AccountState): String =
        app.util.ResultUtils.contactEmailText(activity, resources, state)
}

package app.features

import android.content.Context
import com.seldera.apps.android.R

/** Whether the sign-in screen offers the Google sign-in (the build's setting social_login_enabled). */
object SocialLoginSupport {
    @JvmStatic
    fun isEnabled(context: Context): Boolean = context.resources.getBoolean(R.bool.social_login_enabled)
}

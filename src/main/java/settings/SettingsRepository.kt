package settings

import android.content.Context
import com.seldera.apps.android.R
import javax.inject.Inject

/**
 * Settings of this build of the app.
 */
class SettingsRepository @Inject constructor() {

    /**
     * Whether users of this build are asked for their privacy choices at all.
     */
    fun isUserZalleTorEnabled(context: Context): Boolean =
        context.resources.getBoolean(R.bool.user_privacy_choices_enabled)
}

/*
 * Resets the save-button reminder onboarding by inserting two preference rows: not yet displayed,
 * and a thread visit count of zero, both stored as strings.
 */
package app.threaddetail

import app.preferences.entity.Preference
import app.preferences.key.PreferenceKey
import com.pelnono.apps.android.app.PepperApplication
import kotlinx.coroutines.CoroutineScope

class SaveOnboardingReminderJob {
    suspend fun create(scope: CoroutineScope) {
        val preferenceDao = PepperApplication.sPreferencesDatabaseInstance.preferenceDao()
        val settings = listOf(
            Preference(PreferenceKey.SAVE_BUTTON_REMINDER_ONBOARDING_DISPLAYED, "false"),
            Preference(PreferenceKey.SAVE_BUTTON_REMINDER_ONBOARDING_THREAD_VISIT_COUNT, "0")
        )

        preferenceDao.insert(settings)
    }
}

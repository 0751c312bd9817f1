/*
 * Marks onboarding as reached once the stored onboarding flags load. A ReportingContext reads them
 * through the preferences database, then a SettingsStore built from the activity saves
 * OnboardingStep.ONBOARDING. An error from either step becomes an IllegalStateException that
 * carries it.
 */
package app.threaddetail

import app.account.ReportingContext
import app.account.SettingsStore
import app.onboarding.OnboardingStep
import results.DataResultError
import results.DataResultSuccess
import com.pelnono.apps.android.app.PepperApplication
import androidx.appcompat.app.AppCompatActivity as j_2

class OnboardingCompletionJob(private val activity: j_2)
{
    suspend fun run()
    {
        // PepperApplication's preferences database must already exist before run is called.
        val flagDao = PepperApplication.sPreferencesDatabaseInstance.onboardingFlagDao()
        val reportingContext = ReportingContext(flagDao)
        val settingsStore = SettingsStore(activity)
        val loadResult = reportingContext.load()
        // The onboarding step is only stored once loading succeeded
        val result = when (loadResult) {
            is DataResultSuccess -> settingsStore.onboarding(OnboardingStep.ONBOARDING)
            is DataResultError -> loadResult
        }
        if (result is DataResultError) {
            throw IllegalStateException("A Success was expected: ${result.error}")
        }
    }
}

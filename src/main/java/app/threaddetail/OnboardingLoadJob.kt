/*
 * Loads onboarding progress through a ThreadLoader backed by the preferences database, then closes
 * the activity. A failed load throws IllegalStateException before finish is reached, so the
 * activity stays open.
 */
package app.threaddetail

import app.account.ThreadLoader
import app.coroutines.DispatcherProvider as CoroutineDispatchers
import results.DataResultError
import results.DataResultSuccess
import results.ResultFactory
import com.pelnono.apps.android.app.PepperApplication
import androidx.appcompat.app.AppCompatActivity as j_2
import kotlinx.coroutines.withContext

class OnboardingLoadJob(private val activity: j_2, private val dispatchers: CoroutineDispatchers)
{
    suspend fun run()
    {
        val resultFactory = ResultFactory()

        val progressDao = PepperApplication.sPreferencesDatabaseInstance.onboardingProgressDao()
        val threadLoader = ThreadLoader(activity, resultFactory, progressDao)

        when (val dataResult = threadLoader.load()) {
            is DataResultSuccess -> Unit

            is DataResultError ->
                throw IllegalStateException("A Success was expected: ${dataResult.error}")
        }

        // finish() is moved onto the main dispatcher because run may be resumed on a background
        // thread.
        withContext(dispatchers.main) {
            activity.finish()
        }
    }
}

/*
 * Runs SaveOnboardingReminderJob against the app's preferences database and reads back the two
 * save-button reminder preferences it writes. Each Kotlin suspend call is bridged from Java with
 * BuildersKt.runBlocking on an empty coroutine context, passing on the continuation the lambda
 * receives.
 */
package app.threaddetail;

import static org.junit.Assert.assertEquals;

import app.preferences.dao.PreferenceDao;
import app.preferences.entity.Preference;
import app.preferences.key.PreferenceKey;

import com.pelnono.apps.android.app.PepperApplication;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnboardingJobsTest {

    @Test
    public void saveOnboardingReminderJobStoresBothPreferences() throws InterruptedException {
        // The DAO comes from the application's static database instance, so the job and the reads
        // below use the same database.
        PreferenceDao dao = PepperApplication.sPreferencesDatabaseInstance.preferenceDao();

        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> new SaveOnboardingReminderJob().create(scope, continuation));

        Preference displayed = BuildersKt.<Preference>runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> dao.get(PreferenceKey.SAVE_BUTTON_REMINDER_ONBOARDING_DISPLAYED, continuation));
        Preference visitCount = BuildersKt.<Preference>runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> dao.get(PreferenceKey.SAVE_BUTTON_REMINDER_ONBOARDING_THREAD_VISIT_COUNT, continuation));

        // Both values are stored as strings: 'false' for displayed and '0' for the visit count.
        assertEquals("false", displayed.getValue());
        assertEquals("0", visitCount.getValue());
    }
}

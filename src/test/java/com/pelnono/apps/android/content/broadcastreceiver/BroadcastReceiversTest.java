/*
 * Sends two broadcasts to the app's manifest-registered receivers and checks what they leave
 * behind. One stores a dismissed notification's date in the default shared preferences, and the
 * other enqueues share-thread work. Neither is delivered until the main looper is idled.
 */
package com.pelnono.apps.android.content.broadcastreceiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.pelnono.backroundjobs.worker.PostShareThreadWorker;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Broadcasts to the receivers that the manifest registers. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastReceiversTest {

    @Test
    public void aDismissedNotificationsDateIsKeptForItsType() {
        Application application = RuntimeEnvironment.getApplication();
        // setPackage limits this implicit broadcast to the app's own receivers; the 1234 passed as
        // "last_deal_date" is the value expected back below.
        application.sendBroadcast(new Intent("com.seldera.apps.android.intent.NOTIFICATION_SAVE_CANCELED_DATE_COMMENTS")
                .setPackage(application.getPackageName()).putExtra("last_deal_date", 1234L));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The default of 0 makes a missing write fail the comparison rather than throw.
        assertEquals(1234L, PreferenceManager.getDefaultSharedPreferences(application)
                .getLong("Seldera-NCanceledDate-5", 0));
    }

    @Test
    public void aSharedThreadIsReportedOnceOnline() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Addressed by class, so the receiver is reached without any action string.
        application.sendBroadcast(new Intent().setClass(application, ShareThreadBroadcastReceiver.class)
                .putExtra("com.seldera.apps.android:extra:thread_id", 102L)
                .putExtra("com.seldera.apps.android:extra:ocular_context_as_string", "thread_list"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The work is looked up by the tag of the worker's class name; exactly one entry is
        // expected, so a second enqueue would fail the size check.
        List<WorkInfo> work = WorkManager.getInstance(application)
                .getWorkInfosByTag(PostShareThreadWorker.class.getName()).get();
        assertEquals(1, work.size());
        // The work must stay ENQUEUED, neither running nor finished, by the time the looper is
        // idle.
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }
}

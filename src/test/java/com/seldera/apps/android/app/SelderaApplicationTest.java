/*
 * Checks under Robolectric that the manifest's application class is created with its shared
 * database already set, and that its start work, once the main looper has run what was queued,
 * registers the conversation notification channel.
 */
package com.seldera.apps.android.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.pelnono.apps.android.app.PepperApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SelderaApplicationTest {

    @Test
    public void manifestApplicationStartsAndRunsItsStartWork() {
        Context application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof SelderaApplication);
        assertNotNull(PepperApplication.database);

        // The channel is looked up only after the main looper has run the tasks queued during
        // start.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = application.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("notification_channel_conversation"));
    }
}

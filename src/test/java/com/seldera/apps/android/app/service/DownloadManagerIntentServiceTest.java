/*
 * Follows a click on a download notification from the broadcast receiver to the intent service it
 * starts. The service is then run by hand on the forwarded intent, and the test expects it to open
 * the system's downloads view.
 */
package com.seldera.apps.android.app.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import com.seldera.apps.android.content.broadcastreceiver.DownloadManagerBroadcastReceiver;

/** A tap on a saved image's download notification reaches the device's downloads. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerIntentServiceTest {
    @Test
    public void aTappedDownloadNotificationOpensTheDownloads() {
        Application application = RuntimeEnvironment.getApplication();
        new DownloadManagerBroadcastReceiver().onReceive(application, new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));

        // Robolectric records started services instead of running them. The filter keeps the one
        // aimed at DownloadManagerIntentService, and get() fails the test if the receiver started
        // none.
        Intent forwarded = Shadows.shadowOf(application).getAllStartedServices().stream()
                .filter(i -> i.getComponent().getClassName().equals(DownloadManagerIntentService.class.getName()))
                .findFirst().get();
        DownloadManagerIntentService service = Robolectric.buildService(DownloadManagerIntentService.class, forwarded).create().get();
        // Calling the handler directly runs it on the test thread, so the activity it starts is
        // recorded before the assertion.
        service.onHandleIntent(forwarded);

        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, Shadows.shadowOf(service).getNextStartedActivity().getAction());
    }
}

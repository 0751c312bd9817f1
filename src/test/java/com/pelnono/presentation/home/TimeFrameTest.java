package com.pelnono.presentation.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.dispatch2.AppComponent;
import app.thread.ui.ThreadListFragment;

import com.seldera.apps.android.R;

import domain.ConsentRepository;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.api.ApiServer;

/** The Hottest tab's time frame row against the stand-in REST API. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class TimeFrameTest {
    private static final int HOTTEST = 1;
    private static ApiServer server;

    @BeforeClass
    public static void startApi() throws Exception {
        server = ApiServer.start(0);
        System.setProperty(AppComponent.API_BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopApi() {
        System.clearProperty(AppComponent.API_BASE_URL_PROPERTY);
        server.stop();
    }

    @Before
    public void giveConsent() {
        Application application = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        new ConsentRepository(application).setConsentGiven();
    }

    @Test
    public void choosingAnotherTimeFrameReloadsTheHottestList() {
        ThreadListFragment page = HomeFeedTest.openHome(HOTTEST);
        TextView timeFrame = page.requireView().findViewById(R.id.time_frame);
        assertEquals("Today", timeFrame.getText().toString());
        assertFalse(HomeFeedTest.titles(page).contains("Noise-cancelling headphones NC700"));

        timeFrame.performClick();
        HomeFeedTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView timeFrames = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        timeFrames.performItemClick(null, 2, 2); // This week

        // The week's hottest: the headphones (posted 30 hours ago) lead; the trip voucher of 200
        // hours ago stays out.
        HomeFeedTest.waitFor(() -> HomeFeedTest.titles(page).contains("Noise-cancelling headphones NC700"));
        assertEquals("Noise-cancelling headphones NC700", HomeFeedTest.titles(page).get(0));
        assertFalse(HomeFeedTest.titles(page).contains("10€ off your first trip"));
        assertEquals("This week", ((TextView) page.requireView().findViewById(R.id.time_frame)).getText().toString());
    }
}

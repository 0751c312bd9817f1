/*
 * Runs three screens that the manifest registers. The saved-deals test starts a local API server,
 * points the app at it through a system property, and signs a member in through the main screen.
 * It then saves a thread for a user on the server and polls until the list shows that thread's
 * title. Its finally block clears the property and stops the server even when an assertion fails.
 * The other tests check the description editor's result and the obsolete-version screen's store
 * link.
 */
package com.seldera.apps.android.app.activity;

import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.dispatch2.AppComponent;

import com.pelnono.apps.android.app.activity.ObsoleteVersionActivity;
import com.pelnono.apps.android.presentation.MainActivity;
import com.seldera.apps.android.R;

import domain.ConsentRepository;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import start.MemberSignIn;
import stubs.api.ApiServer;

/** Screens that the manifest registers besides the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void savedDealsListsTheThreadsTheMemberSaved() throws Exception {
        // Port 0 lets the server take any free port, and baseUrl reports the one it got.
        ApiServer server = ApiServer.start(0);
        // The app's API calls go to the URL in this property, so it is set before the sign-in and
        // the list screen start.
        System.setProperty(AppComponent.API_BASE_URL_PROPERTY, server.baseUrl());
        try {
            Application application = RuntimeEnvironment.getApplication();
            // Sets up a device on which notifications are allowed and the privacy choices are
            // already made, before the main screen is built.
            Shadows.shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
            new ConsentRepository(application).setConsentGiven();
            MemberSignIn.signIn(Robolectric.buildActivity(MainActivity.class).setup().get(), "anna", "anna-secret");
            // Stores thread 102 as saved for the server's user 1, and the list is then expected to
            // show that thread's title.
            server.store().save(102, server.store().user(1), true);
            Activity activity = Robolectric.buildActivity(SavedDealsListActivity.class).setup().get();
            // The list fills in the background, so waitFor polls until shows finds the title.
            waitFor(() -> shows(activity, "Organic vegetable box, 5 kg"));
        } finally {
            System.clearProperty(AppComponent.API_BASE_URL_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void theDescriptionEditorGivesBackTheEditedText() {
        ActivityController<DealDescriptionEditorActivity> controller = Robolectric.buildActivity(
                DealDescriptionEditorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DealDescriptionEditorActivity.class)
                        .putExtra("extra:text", "Half price")).setup();
        EditText text = controller.get().findViewById(R.id.deal_description_editor_text);
        assertEquals("Half price", text.getText().toString());
        text.setText("Half price, this week only");
        // Backing out is what hands the result back: RESULT_OK, with the edited text under the
        // same extra:text key the editor was opened with.
        controller.get().onBackPressed();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(controller.get()).getResultCode());
        assertEquals("Half price, this week only",
                Shadows.shadowOf(controller.get()).getResultIntent().getStringExtra("extra:text"));
    }

    @Test
    public void anObsoleteVersionSendsToTheStore() {
        Activity activity = Robolectric.buildActivity(ObsoleteVersionActivity.class).setup().get();
        activity.findViewById(R.id.button).performClick();
        Intent store = Shadows.shadowOf(activity).getNextStartedActivity();
        // Passes only if the started intent's data ends in details?id= followed by this app's own
        // package name.
        assertTrue(store.getDataString().endsWith("details?id=" + activity.getPackageName()));
    }

    /**
     * findViewsWithText with FIND_VIEWS_WITH_TEXT collects the views whose text contains the
     * string, case-insensitively, so any one match under the decor view counts.
     */
    private static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}

/*
 * Robolectric tests that drive the app's own screens against the test API server: editing the
 * profile description, changing the password, and deleting the account. Robolectric starts no
 * activity by itself, so each step reads the intent the previous screen recorded and builds the
 * next screen from it by hand. openFromProfileEditing is the path shared by the password and
 * deletion tests: sign in, open the profile tab, open profile editing, tap one preference, and
 * return the screen it opens. idle runs the main-thread tasks that are due now. waitFor polls a
 * condition while work done off the main thread completes.
 */
package app.settings;

import static com.pelnono.apps.android.app.activity.BrowseListsTest.shows;
import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelnono.apps.android.app.PepperApplication;
import com.pelnono.apps.android.app.activity.AdvancedUserProfileEditionActivity;
import com.pelnono.apps.android.app.activity.DeleteAccountActivity;
import com.pelnono.apps.android.app.activity.DeleteAccountIntroActivity;
import com.pelnono.apps.android.app.activity.EditAccountSettingsActivity;
import com.pelnono.apps.android.app.activity.EditUserAccountInfoActivity;
import com.pelnono.apps.android.presentation.MainActivity;
import com.seldera.apps.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import start.ApiServerSetup;
import start.MemberSignIn;

/** The signed-in member's account: the profile, e-mail and password, muted members, deletion. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ApiServerSetup {

    @Test
    public void anEditedDescriptionReachesTheServerAndShowsOnTheProfile() {
        // setup() takes the screen through create, start and resume, so its views exist before the
        // sign-in.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        // Runs the tasks queued on the main thread so the start-up work has finished before the
        // member signs in.
        idle();
        MemberSignIn.signIn(main, "anna@example.org", "anna-secret");
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.bottom_item_profile);
        idle();

        Shadows.shadowOf(main).clickMenuItem(R.id.menu_profile_settings);
        // The menu tap only records the intent; the editing screen is built from it on the next
        // line.
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        // The main screen is paused and stopped as if the editor covered it, so starting and
        // resuming it later goes through the same steps as a real return.
        mainController.pause().stop();
        ActivityController<AdvancedUserProfileEditionActivity> editController =
                Robolectric.buildActivity(AdvancedUserProfileEditionActivity.class, started).setup();
        AdvancedUserProfileEditionActivity edit = editController.get();
        EditText description = edit.findViewById(R.id.edit_user_description);
        // Waits for the description loaded from the server to fill the field; text typed before
        // the load ends could be replaced by the loaded value.
        waitFor(() -> "Always looking for a bargain.".equals(description.getText().toString()));
        description.setText("Vouchers only, please.");
        Shadows.shadowOf(edit).clickMenuItem(R.id.menu_validate);
        // Saving is asynchronous, so the test polls user 1 in the server's store until the new
        // description arrives.
        waitFor(() -> "Vouchers only, please.".equals(server.store().user(1).description));
        assertEquals("Vouchers only, please.", server.store().user(1).description);

        // The editor is torn down and the main screen brought back, so the profile has to show the
        // new text after the return.
        editController.pause().stop().destroy();
        mainController.start().resume();
        waitFor(() -> shows(main, "Vouchers only, please."));
        assertEquals(true, shows(main, "Vouchers only, please."));
    }

    @Test
    public void aShortPasswordOrAWrongCurrentOneIsRefusedWithItsMessageAndTheCorrectedOneIsSent() {
        // The short password comes first, then a wrong current password, then the corrected
        // request, all on the same screen.
        EditUserAccountInfoActivity password = openFromProfileEditing("anna", R.string.preferences_edit_profile_change_password_key,
                EditUserAccountInfoActivity.class);
        EditText current = password.findViewById(R.id.edit_account_info_current_password);
        EditText newValue = password.findViewById(R.id.edit_account_info_new_value);
        EditText confirm = password.findViewById(R.id.edit_account_info_confirm_new_value);
        current.setText("anna-secret");
        newValue.setText("short");
        confirm.setText("short");
        Shadows.shadowOf(password).clickMenuItem(R.id.menu_validate);
        waitFor(() -> shows(password, "A password needs 6 characters or more."));
        // The next message waits for this one to go: a snackbar shown while another slides in may never show.
        waitFor(() -> !shows(password, "A password needs 6 characters or more."));

        current.setText("wrong-secret");
        newValue.setText("longer-secret");
        confirm.setText("longer-secret");
        Shadows.shadowOf(password).clickMenuItem(R.id.menu_validate);
        waitFor(() -> shows(password, "The current password is wrong."));
        // The refused change leaves anna's stored password as it was.
        assertTrue(server.store().passwordMatches(server.store().user(1), "anna-secret"));

        // Corrected, the change is sent again.
        current.setText("anna-secret");
        // Only the current-password field changes here; the new and confirm fields still hold
        // longer-secret from the previous attempt.
        Shadows.shadowOf(password).clickMenuItem(R.id.menu_validate);
        // Success is seen in two places: the stored password has changed and the screen is
        // finishing.
        waitFor(() -> server.store().passwordMatches(server.store().user(1), "longer-secret") && password.isFinishing());
        // Puts anna-secret back directly in the store, undoing the change the test made.
        server.store().changePassword(server.store().user(1), "longer-secret", "anna-secret", "anna-secret");
    }

    @Test
    public void deletingTheAccountRemovesItOnTheServerAndSignsOut() {
        // The deletion runs on ben's account.
        EditAccountSettingsActivity settings = openFromProfileEditing("ben", R.string.preferences_edit_profile_account_settings_key,
                EditAccountSettingsActivity.class);
        // The privacy preferences are looked up by fragment tag, so the test first waits until
        // their text shows.
        waitFor(() -> shows(settings, "Members may follow me"));
        ((EditAccountPrivacyFragment) settings.getSupportFragmentManager().findFragmentByTag("EditAccountPrivacyFrag"))
                .findPreference("delete_account").performClick();
        // The intro screen and then the confirmation screen are each built from the intent the
        // screen before them recorded.
        DeleteAccountIntroActivity intro = Robolectric.buildActivity(DeleteAccountIntroActivity.class,
                Shadows.shadowOf(settings).getNextStartedActivity()).setup().get();
        intro.findViewById(R.id.fragment_delete_account_delete_primary_action).performClick();
        DeleteAccountActivity delete = Robolectric.buildActivity(DeleteAccountActivity.class,
                Shadows.shadowOf(intro).getNextStartedActivity()).setup().get();
        delete.findViewById(R.id.fragment_delete_account_delete_primary_action).performClick();
        waitFor(() -> shows(delete, "Your account is deleted."));
        // After deletion, the login is gone from the server and the current session has no user
        // id.
        assertNull(server.store().userByLogin("ben"));
        assertNull(PepperApplication.component.sessionManager.get().currentSession().getUserId());
    }

    /**
     * Signs the seed member in, opens the editing of their profile from the profile tab, taps the
     * preference of that key and returns the screen that it opens.
     */
    static <T extends Activity> T openFromProfileEditing(String member, int key, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        MemberSignIn.signIn(main, member + "@example.org", member + "-secret");
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.bottom_item_profile);
        idle();
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_profile_settings);
        AdvancedUserProfileEditionActivity edit = Robolectric.buildActivity(AdvancedUserProfileEditionActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        // A non-empty description shows the profile has loaded, which must happen before the
        // preferences are tapped.
        waitFor(() -> ((EditText) edit.findViewById(R.id.edit_user_description)).length() > 0);
        // The preference list is a fragment nested inside the editing fragment, so it is found
        // through that fragment's child fragment manager.
        EditProfileFragment preferences = (EditProfileFragment) edit.getSupportFragmentManager()
                .findFragmentByTag("AdvancedUserProfileEditionFragment").getChildFragmentManager()
                .findFragmentByTag("EditUserProfilePreferenceFragment");
        // The preference key is a string resource, so it is resolved with getString before the
        // lookup.
        preferences.findPreference(edit.getString(key)).performClick();
        T opened = Robolectric.buildActivity(screen, Shadows.shadowOf(edit).getNextStartedActivity()).setup().get();
        // Runs the opened screen's posted start-up work before the screen is returned.
        idle();
        return opened;
    }

    static void idle() {
        // Runs only the main-thread tasks that are ready now; results that come back from the
        // network still need waitFor.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}

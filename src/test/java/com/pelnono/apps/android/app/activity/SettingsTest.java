/*
 * Drives the settings screens under Robolectric at a fixed phone-sized screen, so the preference
 * list lays out enough rows to find them by title. Before each test a token is stored in the
 * device preferences and maintenance is switched off on the test server. After each test the night
 * mode goes back to following the system. Rows are found by their title in the preference
 * RecyclerView, and dialogs by scanning the fragment manager for a shown DialogFragment. rowTitles
 * and row are public so other tests can reuse them.
 */
package com.pelnono.apps.android.app.activity;

import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnono.apps.android.app.PepperApplication;
import app.account.AccountDeletedState;
import com.seldera.apps.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import start.ApiServerSetup;

/** The settings: the list of sections with the dark mode, the notification settings, the maintenance answer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SettingsTest extends ApiServerSetup {
    @Before
    public void signIn() {
        // Stores a token under oauth_token in post_device_preferences, so the app starts with a
        // session token.
        RuntimeEnvironment.getApplication().getSharedPreferences("post_device_preferences", 0).edit()
                .putString("oauth_token", "token-anna").commit();
        // Reset on every run because the maintenance test turns maintenance on in the shared
        // store.
        server.store().setMaintenance(false);
    }

    /** The night mode is the application's, kept across the tests of this process otherwise. */
    @After
    public void followTheSystem() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void darkModeSetInSettingsApplies() {
        PreferenceActivity settings = Robolectric.buildActivity(PreferenceActivity.class,
                PreferenceActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        PreferenceFragmentCompat root = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.content);
        List<String> sections = rowTitles(root);
        // If a section is missing, the failure message prints the titles that were found.
        assertTrue(sections.toString(), sections.containsAll(List.of("Account", "Deal feed", "Application data", "Dark mode", "Privacy")));

        // A section opens its own screen in place of the list, and back goes back to the list.
        row(root, "Deal feed").performClick();
        waitFor(() -> settings.getSupportFragmentManager().findFragmentById(R.id.content) instanceof app.settings2.ApplicationPreferenceFragment);
        // Back pops the section's fragment, and the very same list fragment returns rather than a
        // new one.
        settings.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> settings.getSupportFragmentManager().findFragmentById(R.id.content) == root);

        row(root, "Dark mode").performClick();
        AlertDialog dialog = dialog(root);
        ListView choices = dialog.getListView();
        // Index 0 of the choices is On; the choice must both set the night mode and be saved as a
        // string under application_default_night_mode.
        choices.performItemClick(choices.getChildAt(0), 0, 0); // On
        waitFor(() -> AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES);
        assertEquals("2", android.preference.PreferenceManager.getDefaultSharedPreferences(settings)
                .getString("application_default_night_mode", null));
    }

    @Test
    public void aPushChoiceReachesTheServersPushPolicy() {
        PepperNotificationsFragmentHost host = openNotificationSettings();
        waitFor(() -> rowTitles(host.fragment).contains("New deals"));

        row(host.fragment, "New deals").performClick();
        AlertDialog dialog = dialog(host.fragment);
        ListView channels = dialog.getListView();
        // Row 1 of the channel list must read Push; the click selects it and the positive button
        // saves the choice.
        assertEquals("Push", ((TextView) channels.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());
        channels.performItemClick(channels.getChildAt(1), 1, 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The cookie is read after the save because the server's policy is looked up by it.
        String cookie = RuntimeEnvironment.getApplication().getSharedPreferences("post_device_preferences", 0)
                .getString("push_cookie", null);
        waitFor(() -> server.store().pushPolicy(cookie) != null);
        Map<String, Object> policy = server.store().pushPolicy(cookie);
        // Choosing Push for new deals sends a policy with new_deals on, hot_deals also on, and
        // member id 1.
        assertEquals(true, policy.get("new_deals"));
        assertEquals(true, policy.get("hot_deals"));
        assertEquals(1L, policy.get("user_id"));
    }

    @Test
    public void theMaintenanceAnswerShowsTheMaintenanceScreen() {
        server.store().setMaintenance(true);
        PepperNotificationsFragmentHost host = openNotificationSettings();
        // The maintenance answer arrives asynchronously: peek waits without consuming the intent,
        // and get then takes it.
        waitFor(() -> Shadows.shadowOf(host.activity).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(host.activity).getNextStartedActivity();
        assertEquals(MaintenanceActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes the maintenance screen replace the whole task rather than
        // stack on top of settings.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        MaintenanceActivity maintenance = Robolectric.buildActivity(MaintenanceActivity.class, next).setup().get();
        assertEquals("Down for maintenance",
                ((TextView) maintenance.findViewById(R.id.maintenance_title)).getText().toString());
    }

    /**
     * Keeps the started activity and its content fragment together, so tests can reach both.
     */
    private static final class PepperNotificationsFragmentHost {
        PreferenceActivity activity;
        PreferenceFragmentCompat fragment;
    }

    /** The notification settings of a signed-in member, as the notification screens open them. */
    private static PepperNotificationsFragmentHost openNotificationSettings() {
        // Puts a session state for member 1 into the session manager before the screen starts.
        PepperApplication.component.sessionManager.get().getSessionState().setValue(new AccountDeletedState(1L, "anna"));
        // The extra opens the notification settings directly, where the rows read include New
        // deals.
        Intent intent = PreferenceActivity.createIntent(RuntimeEnvironment.getApplication())
                .putExtra("com.seldera.apps.android.extra:show_pepper_notification_settings", true);
        PepperNotificationsFragmentHost host = new PepperNotificationsFragmentHost();
        host.activity = Robolectric.buildActivity(PreferenceActivity.class, intent).setup().get();
        host.fragment = (PreferenceFragmentCompat) host.activity.getSupportFragmentManager().findFragmentById(R.id.content);
        return host;
    }

    private static AlertDialog dialog(Fragment fragment) {
        // The click only schedules the dialog, so this waits until some DialogFragment has built
        // its dialog, then returns the first DialogFragment found.
        waitFor(() -> fragment.getParentFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null));
        DialogFragment shown = (DialogFragment) fragment.getParentFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().orElseThrow();
        return (AlertDialog) shown.getDialog();
    }

    public static List<String> rowTitles(PreferenceFragmentCompat fragment) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = fragment.getListView();
        // Only laid-out children are seen, which is why the screen size is fixed; a null list
        // gives an empty result.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(android.R.id.title);
            // Hidden rows are left out, so the titles match what a member sees.
            if (title != null && list.getChildAt(i).getVisibility() == View.VISIBLE) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    public static View row(PreferenceFragmentCompat fragment, String title) {
        RecyclerView list = fragment.getListView();
        // Unlike rowTitles, hidden rows can match too; a missing title fails the test and lists
        // the titles that are present.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(android.R.id.title);
            if (text != null && text.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("No row " + title + " in " + rowTitles(fragment));
    }
}

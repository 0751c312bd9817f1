/*
 * Robolectric tests of the settings a signed-in member reaches from the main screen: the profile
 * tab's settings item, the notification kinds the server lists, the cached user count in
 * application data before and after clearing, the launcher icon alias and the synced locations.
 * Each test signs in, opens Settings through the drawer and enters a section by tapping its row.
 * Entering a section first pops the settings back stack, so sections can be opened one after
 * another from the root. Waiting, idling and reading list texts come from InboxTest.
 */
package app.settings;

import static app.settings.InboxTest.idle;
import static app.settings.InboxTest.texts;
import static app.settings.InboxTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelnono.apps.android.app.activity.ChooseMessageRecipientActivity;
import com.pelnono.apps.android.app.activity.PreferenceActivity;
import com.pelnono.apps.android.presentation.MainActivity;
import com.pelnono.presentation.customappicon.CustomAppIconActivity;
import com.seldera.apps.android.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import start.ApiServerSetup;
import start.MemberSignIn;

/** The settings of a member signed in through the app's screens: profile menu, notifications, data, app icon, locations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SignedInSettingsTest extends ApiServerSetup {

    @Test
    public void theProfileMenuOffersSettingsAndTheNotificationSettingsListTheServersKinds() {
        MainActivity main = signedIn();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.bottom_item_profile);
        // The first idle lets the tab switch settle, the menu is then rebuilt for the profile tab,
        // and the second idle applies it before the item is checked.
        idle();
        main.invalidateOptionsMenu();
        idle();
        assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_profile_settings).isVisible());

        PreferenceActivity settings = settings(main);
        PreferenceFragmentCompat notifications = section(settings, "Seldera notifications");
        waitFor(() -> texts(notifications.getListView()).containsAll(List.of("Deals", "New deals", "Keyword alerts")));
    }

    @Test
    public void applicationDataCountsFallAfterClearDatabase() {
        MainActivity main = InboxTest.openInbox("anna@example.org", "anna-secret");
        // A new message's search keeps the members that the server finds.
        main.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.menu_start_new_conversation));
        // The recipient chooser is built from the intent the menu command recorded.
        ChooseMessageRecipientActivity chooser = Robolectric.buildActivity(ChooseMessageRecipientActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        ((TextView) chooser.findViewById(R.id.recipient_username)).setText("e");
        // Advances the main looper's clock by 600 ms, so work posted with a delay after typing
        // gets to run.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // At least one member found means the search reached the server and its answer could be
        // cached.
        waitFor(() -> ((RecyclerView) chooser.findViewById(R.id.recycler_view)).getChildCount() > 0);

        PreferenceActivity settings = settings(main);
        PreferenceFragmentCompat data = section(settings, "Application data");
        // Joining with "|" keeps the row order, so this holds only when the title "Cached users"
        // is directly followed by its summary "1 entry".
        waitFor(() -> String.join("|", texts(data.getListView())).startsWith("Cached users|1 entry|"));
        row(data, "Clear database").performClick();
        // The section is reopened on every poll, popping back and tapping again, so each check
        // reads a freshly built list; the count must fall to "0 entries".
        waitFor(() -> String.join("|", texts(section(settings, "Application data").getListView()))
                .startsWith("Cached users|0 entries|"));
    }

    @Test
    public void aChosenAppIconIsTheLaunchersEnabledAlias() {
        PreferenceActivity settings = settings(signedIn());
        // The settings' root list is the fragment in R.id.content.
        row((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.content), "App icon").performClick();
        Intent started = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(CustomAppIconActivity.class.getName(), started.getComponent().getClassName());
        CustomAppIconActivity icons = Robolectric.buildActivity(CustomAppIconActivity.class, started).setup().get();
        // Exactly these two icons, in this order.
        assertEquals(List.of("Default", "Night"), texts(icons.findViewById(R.id.content)));

        find(icons.findViewById(R.id.content), "Night").performClick();
        PackageManager packages = icons.getPackageManager();
        // Choosing Night disables the default launcher alias.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packages.getComponentEnabledSetting(
                new ComponentName(icons, "com.seldera.apps.android.launcher.DefaultIcon")));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(icons.getPackageName());
        // The first launcher activity the package still offers must be the night alias.
        assertEquals("com.seldera.apps.android.launcher.NightIcon",
                packages.queryIntentActivities(launcher, 0).get(0).activityInfo.name);
    }

    @Test
    public void locationsShowTheRootOfTheSyncedLocations() {
        MainActivity main = signedIn();
        PreferenceFragmentCompat feed = section(settings(main), "Deal feed");
        // The Deal feed section must list both the Locations entry and France.
        waitFor(() -> texts(feed.getListView()).containsAll(List.of("Locations", "France")));
    }

    private static MainActivity signedIn() {
        // Built without a launcher intent; the idle lets start-up work run before signing in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        MemberSignIn.signIn(main, "anna@example.org", "anna-secret");
        return main;
    }

    /** Taps Settings in the main screen's drawer; the settings that it opens. */
    private static PreferenceActivity settings(MainActivity main) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(android.view.Gravity.START);
        idle();
        find(main.findViewById(R.id.navigation_drawer_items), "Settings").performClick();
        // The drawer tap only records the settings intent, from which the screen is built here.
        PreferenceActivity settings = Robolectric.buildActivity(PreferenceActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return settings;
    }

    /** Taps the section of that title in the settings' list (going back to it first) and returns its screen. */
    private static PreferenceFragmentCompat section(PreferenceActivity settings, String title) {
        // Pops every open section so the root list is shown, whatever section a previous call
        // opened.
        while (settings.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            settings.getSupportFragmentManager().popBackStackImmediate();
        }
        PreferenceFragmentCompat root = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.content);
        row(root, title).performClick();
        // Waits until the tap has replaced the root in R.id.content; the cast below fails if the
        // new fragment is not a preference screen.
        waitFor(() -> settings.getSupportFragmentManager().findFragmentById(R.id.content) != root);
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static View row(PreferenceFragmentCompat fragment, String title) {
        // Waits for the list to exist and show the title, then leaves finding the row to
        // SettingsTest.
        waitFor(() -> fragment.getListView() != null && texts(fragment.getListView()).contains(title));
        return com.pelnono.apps.android.app.activity.SettingsTest.row(fragment, title);
    }

    /** The view of that text in the group. */
    private static View find(ViewGroup group, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        group.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The first match in traversal order; throws IndexOutOfBoundsException when nothing
        // matches, and matching ignores case and accepts parts of longer texts.
        return found.get(0);
    }
}

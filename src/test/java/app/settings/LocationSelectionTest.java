/*
 * Walks from the settings screen to its deal feed page and opens the location chooser from the
 * Locations row. The test then checks Bretagne, validates, and feeds the chooser's result back to
 * the settings activity. The stored location filter preference is then read as comma-separated
 * ids. Both activities come from controllers, so the test can tear them down at the end. The row
 * helper here demands an exact title and accepts a null list, which the waits rely on before a
 * fragment's list view exists.
 */
package app.settings;

import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnono.apps.android.app.activity.LocationSelectionActivity;
import com.pelnono.apps.android.app.activity.PreferenceActivity;
import com.seldera.apps.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import start.ApiServerSetup;

/** The deal feed settings' locations, chosen in the location chooser from the configuration's locations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LocationSelectionTest extends ApiServerSetup {

    @Test
    public void theCheckedLocationsAreKeptAsTheFeedsLocationFilter() {
        ActivityController<PreferenceActivity> settingsScreen = Robolectric.buildActivity(PreferenceActivity.class,
                PreferenceActivity.createIntent(RuntimeEnvironment.getApplication())).setup();
        PreferenceActivity settings = settingsScreen.get();
        // The root preference fragment sits in the content container, and its list view holds one
        // row per preference.
        PreferenceFragmentCompat root = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.content);
        row(root.getListView(), "Deal feed").performClick();
        // The click replaces the content fragment, so the wait checks its type before the cast
        // below.
        waitFor(() -> settings.getSupportFragmentManager().findFragmentById(R.id.content) instanceof app.settings2.ApplicationPreferenceFragment);
        PreferenceFragmentCompat feed = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.content);
        waitFor(() -> row(feed.getListView(), "Locations") != null);
        row(feed.getListView(), "Locations").performClick();
        // The chooser is built separately from the intent it was started with, so its result has
        // to be delivered back with receiveResult.
        ShadowActivity.IntentForResult chooser = Shadows.shadowOf(settings).getNextStartedActivityForResult();
        ActivityController<LocationSelectionActivity> chooserScreen = Robolectric.buildActivity(LocationSelectionActivity.class, chooser.intent).setup();
        LocationSelectionActivity locations = chooserScreen.get();
        RecyclerView list = locations.findViewById(R.id.recycler_view);
        waitFor(() -> row(list, "Bretagne") != null);
        row(list, "Bretagne").performClick();
        // Validating sets the chooser's result code and intent, which are read from its shadow
        // next.
        Shadows.shadowOf(locations).clickMenuItem(R.id.menu_validate);
        ShadowActivity chosen = Shadows.shadowOf(locations);
        Shadows.shadowOf(settings).receiveResult(chooser.intent, chosen.getResultCode(), chosen.getResultIntent());
        // Bretagne (4) and, with it, its only town Rennes (5)
        assertEquals("4,5", PreferenceManager.getDefaultSharedPreferences(settings)
                .getString(settings.getString(R.string.preferences_application_location_filter_key), null));
        // Closed, so that no later test's night mode change recreates them
        chooserScreen.pause().stop().destroy();
        settingsScreen.pause().stop().destroy();
    }

    static View row(RecyclerView list, String title) {
        // A null list gives null at once, so a wait can call this before the fragment has a list
        // view.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            row.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            // findViewsWithText matches any text that contains the title, ignoring case, so the
            // first match's text must also equal the title exactly.
            if (!found.isEmpty() && ((TextView) found.get(0)).getText().toString().equals(title)) {
                return row;
            }
        }
        return null;
    }
}

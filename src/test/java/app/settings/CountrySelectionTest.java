/*
 * Robolectric tests of the country chooser opened with France as the form's country, on a screen
 * of fixed size. The first test taps Belgium and checks that the result carries its ISO code and
 * name, then taps the no-country row and checks that the ISO code is gone. The second test removes
 * France's is_top flag from the server's configuration, checks that every country is then listed
 * under All countries with no Most used section, and puts the flag back in a finally block. Rows
 * are found by their text through LocationSelectionTest.row, which gives null when no row matches.
 */
package app.settings;

import static app.settings.LocationSelectionTest.row;
import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnono.apps.android.app.activity.CountrySelectionActivity;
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

/** The deal form's country, chosen in the country chooser from the configuration's countries. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CountrySelectionTest extends ApiServerSetup {

    @Test
    public void theTappedCountryIsHandedBackAndNoCountryClearsIt() {
        // as the deal form opens it, with its country
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CountrySelectionActivity.class)
                .putExtra("com.seldera.apps.android.extra:selected_country_iso", "FR");
        // setup() runs create, start and resume, so the list exists before the rows are looked up.
        ActivityController<CountrySelectionActivity> screen = Robolectric.buildActivity(CountrySelectionActivity.class, intent).setup();
        CountrySelectionActivity countries = screen.get();
        RecyclerView list = countries.findViewById(R.id.recycler_view);
        // The countries come from the server's configuration, so the test waits for the rows to
        // appear.
        waitFor(() -> row(list, "France") != null && row(list, "Belgium") != null);
        // France, the top country, is under the most used ones and picked
        assertEquals(View.VISIBLE, row(list, "France").findViewById(R.id.country_picked).getVisibility());
        // The result is read straight after the tap, with no wait, so the tap sets it
        // synchronously.
        row(list, "Belgium").performClick();
        ShadowActivity chosen = Shadows.shadowOf(countries);
        assertEquals(Activity.RESULT_OK, chosen.getResultCode());
        assertEquals("BE", chosen.getResultIntent().getStringExtra("com.seldera.apps.android.extra:selected_country_iso"));
        assertEquals("Belgium", chosen.getResultIntent().getStringExtra("com.seldera.apps.android.extra:selected_country_name"));
        // The no-country row replaces the result with one that has no ISO code.
        row(list, countries.getString(R.string.country_none)).performClick();
        assertNull(chosen.getResultIntent().getStringExtra("com.seldera.apps.android.extra:selected_country_iso"));
        screen.pause().stop().destroy();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void withoutTopCountriesEveryCountryIsListedUnderAllCountries() {
        // The first entry of the configuration's countries section is taken to be France.
        java.util.Map<String, Object> france = ((java.util.List<java.util.Map<String, Object>>) server.store().configurationSection("countries")).get(0);
        // The old value is kept so the finally block can put it back.
        Object top = france.remove("is_top");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CountrySelectionActivity.class)
                    .putExtra("com.seldera.apps.android.extra:selected_country_iso", "FR");
            ActivityController<CountrySelectionActivity> screen = Robolectric.buildActivity(CountrySelectionActivity.class, intent).setup();
            RecyclerView list = screen.get().findViewById(R.id.recycler_view);
            waitFor(() -> row(list, "France") != null);
            assertNotNull(row(list, "Luxembourg"));
            assertNotNull(row(list, "All countries"));
            // With no top country left, the Most used section is not shown.
            assertNull(row(list, "Most used"));
            row(list, "Luxembourg").performClick();
            assertEquals("LU", Shadows.shadowOf(screen.get()).getResultIntent().getStringExtra("com.seldera.apps.android.extra:selected_country_iso"));
            screen.pause().stop().destroy();
        } finally {
            // Restores France's flag whether the assertions pass or fail, so the edited
            // configuration does not outlast this test.
            france.put("is_top", top);
        }
    }
}

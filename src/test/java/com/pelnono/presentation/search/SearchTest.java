/*
 * Exercises search from the home screen. openSearchTab launches MainActivity and switches the
 * bottom navigation to the search tab; typing into its SearchView brings suggestions, and
 * submitting starts SearchResultsActivity, which is built by hand from the recorded intent.
 * travelNest builds a results screen directly from SearchResultsActivity.createIntent. The filter
 * tests go through SearchFiltersActivity and feed its result code and intent back with
 * receiveResult. texts, titles and recentQueries read the suggestion rows, the visible result
 * cards and the suggestions provider.
 */
package com.pelnono.presentation.search;

import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch2.AppComponent;
import app.groups.GroupsDatabase;
import app.settings.SearchFragment;
import app.thread.ui.ThreadListFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelnono.apps.android.app.activity.SearchFiltersActivity;
import com.pelnono.apps.android.app.activity.SearchResultsActivity;
import com.pelnono.apps.android.presentation.MainActivity;
import com.pelnono.searchview.SearchView;
import com.seldera.apps.android.R;
import com.seldera.apps.android.content.SelderaSuggestionsProvider;

import android.database.Cursor;

import domain.ConsentRepository;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import start.ApiServerSetup;
import stubs.api.ApiServer;

/** The search from the home screen's search tab, its results and their filters, against the stand-in REST API. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SearchTest extends ApiServerSetup {

    @Test
    public void aQueryShowsTheServersMatchingThreadsAndGoesIntoTheHistory() {
        MainActivity home = openSearchTab();
        SearchView field = home.findViewById(R.id.search_view);
        // Once the search tab is showing, its search field must be visible.
        assertEquals(View.VISIBLE, field.getVisibility());

        // As one types, the titles of the server's matching threads are suggested.
        field.getSearchEditText().setText("book");
        // Suggestions come from the server asynchronously, so they are polled for.
        waitFor(() -> texts(home).contains("Best time of year to book flights?"));
        // onSubmitQuery starts the results screen. Robolectric only records its intent, which is
        // read next.
        field.onSubmitQuery();

        Intent search = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(SearchResultsActivity.class.getName(), search.getComponent().getClassName());
        SearchResultsActivity results = Robolectric.buildActivity(SearchResultsActivity.class, search).setup().get();
        // The poll waits for one match, then checks a second match and one thread that must not be
        // among the results.
        waitFor(() -> titles(results).contains("20% off everything at Book Barn"));
        assertTrue(titles(results).contains("Best time of year to book flights?"));
        assertFalse(titles(results).contains("4K monitor 27 inch"));

        // The submitted query is saved in the suggestions provider. Clearing the field then lists
        // it among the recent suggestions.
        waitFor(() -> recentQueries().contains("book"));
        field.getSearchEditText().setText("");
        waitFor(() -> texts(home).contains("book"));
    }

    @Test
    public void enterOnAKeyboardSearchesOnce() {
        MainActivity home = openSearchTab();
        SearchView field = home.findViewById(R.id.search_view);
        field.getSearchEditText().setText("book");

        // Both the key-down and the key-up are sent, so a handler that reacts to each of them
        // would start two searches and fail the count below.
        field.getSearchEditText().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.getSearchEditText().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        int searches = 0;
        // Drains every started intent and counts only the ones for SearchResultsActivity.
        for (Intent started; (started = Shadows.shadowOf(home).getNextStartedActivity()) != null; ) {
            if (SearchResultsActivity.class.getName().equals(started.getComponent().getClassName())) {
                searches++;
            }
        }
        assertEquals(1, searches);
    }

    @Test
    public void aFilterNarrowsTheResults() {
        SearchResultsActivity results = travelNest();
        assertTrue(titles(results).contains("10€ off your first trip"));

        // The group filter offers the groups that the start's sync stores, after its "all groups" row.
        waitFor(() -> !GroupsDatabase.get(results).rows(GroupsDatabase.SECTION_DEALS).isEmpty());
        ShadowActivity shadow = Shadows.shadowOf(results);
        shadow.clickMenuItem(R.id.menu_filter);
        Intent filtersIntent = shadow.getNextStartedActivity();
        SearchFiltersActivity filters = Robolectric.buildActivity(SearchFiltersActivity.class, filtersIntent).setup().get();
        // More than one entry means the spinner lists at least one group after its "all groups"
        // row.
        waitFor(() -> ((android.widget.Spinner) filters.findViewById(R.id.groups)).getAdapter().getCount() > 1);
        ((SwitchCompat) filters.findViewById(R.id.show_expired)).setChecked(false);
        filters.findViewById(R.id.apply).performClick();
        assertTrue(filters.isFinishing());

        ShadowActivity filtersShadow = Shadows.shadowOf(filters);
        // The filters' result code and intent are handed back by hand, because Robolectric
        // delivers no result itself. The results screen then reloads with the filters.
        shadow.receiveResult(filtersIntent, filtersShadow.getResultCode(), filtersShadow.getResultIntent());
        waitFor(() -> !titles(results).contains("Weekend in Lisbon, 2 nights") && titles(results).contains("10€ off your first trip"));

        // A new search starts from the query searched.
        shadow.clickMenuItem(R.id.menu_search);
        // The search menu item starts SearchActivity with the current query already in its field.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, shadow.getNextStartedActivity()).setup().get();
        assertEquals("Travel Nest", ((androidx.appcompat.widget.SearchView) again.findViewById(R.id.search_view)).getQuery().toString());
    }

    @Test
    public void theFiltersVouchersListTheVouchersAlone() {
        SearchResultsActivity results = travelNest();
        ShadowActivity shadow = Shadows.shadowOf(results);
        shadow.clickMenuItem(R.id.menu_filter);
        Intent filtersIntent = shadow.getNextStartedActivity();
        SearchFiltersActivity filters = Robolectric.buildActivity(SearchFiltersActivity.class, filtersIntent).setup().get();
        // Choosing vouchers must leave the first-trip voucher and drop the Lisbon deal.
        filters.findViewById(R.id.vouchers).performClick();
        filters.findViewById(R.id.apply).performClick();

        ShadowActivity filtersShadow = Shadows.shadowOf(filters);
        shadow.receiveResult(filtersIntent, filtersShadow.getResultCode(), filtersShadow.getResultIntent());
        waitFor(() -> !titles(results).contains("Weekend in Lisbon, 2 nights") && titles(results).contains("10€ off your first trip"));
    }

    /** The results of a search for "Travel Nest", once they show its deal. */
    /** Opens the app from its launcher on its search tab. */
    private static MainActivity openSearchTab() {
        // Opens the app as the launcher does and switches it to the search tab.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.bottom_item_search);
        // The tab switch commits its fragment asynchronously, so the test waits until the content
        // container holds SearchFragment.
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.activity_main_content) instanceof SearchFragment);
        return home;
    }

    private static SearchResultsActivity travelNest() {
        // A plain, unstarted Activity serves only as the Context that createIntent needs.
        Activity context = Robolectric.buildActivity(Activity.class).get();
        Intent search = SearchResultsActivity.createIntent(context, "Travel Nest", 0L, 0, 0L, null, -1L, null, true, true, false);
        SearchResultsActivity results = Robolectric.buildActivity(SearchResultsActivity.class, search).setup().get();
        // Callers get the screen only after its first result shows, so they start from a loaded
        // list.
        waitFor(() -> titles(results).contains("Weekend in Lisbon, 2 nights"));
        return results;
    }

    private static List<String> recentQueries() {
        List<String> queries = new ArrayList<>();
        // The provider is asked for its "query" column alone. try-with-resources closes the cursor
        // once it has been read to the end.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(SelderaSuggestionsProvider.suggestionsUri, new String[]{"query"}, null, null, null)) {
            while (cursor.moveToNext()) {
                queries.add(cursor.getString(0));
            }
        }
        return queries;
    }

    /** The texts of the search tab's rows. */
    private static List<String> texts(MainActivity home) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = home.findViewById(R.id.search_suggestions_list);
        // The list may not exist before the tab has inflated; then the result is empty and the
        // caller keeps polling.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.item_search_suggestions_section_item_text);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static List<String> titles(SearchResultsActivity results) {
        ThreadListFragment page = (ThreadListFragment) results.getSupportFragmentManager().findFragmentById(R.id.content);
        List<String> titles = new ArrayList<>();
        // Until the results fragment and its view exist, the list is empty, so waitFor polls
        // instead of failing.
        if (page == null || page.getView() == null) {
            return titles;
        }
        RecyclerView list = page.requireView().findViewById(R.id.recycler_view);
        // Only children attached to the RecyclerView are read, so titles lists the laid-out cards,
        // not every result.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.thread_card_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }
}

/*
 * Checks a signed-in member's keyword alerts against the server store, covering three cases:
 * saving a new keyword from the edit form, deleting an existing alert, and the profile's Alerts
 * page with its tutorial card, its list and a deletion started from it. Each test signs anna in
 * from the launcher first. Forms are built directly from an intent, which for an existing alert
 * carries its hash, keyword, temperature and instant email flag. keywords() lists user 1's alert
 * keywords in store order, so its indexes match the store's list. The list on screen is found by
 * walking the view tree for its adapter type.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnono.apps.android.app.activity.EditKeywordActivity;
import com.pelnono.apps.android.presentation.MainActivity;
import com.seldera.apps.android.R;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import start.ApiServerSetup;
import start.MemberSignIn;
import stubs.api.KeywordAlerts;

/**
 * The keyword alerts of a signed-in member: the profile's Alerts page lists the server's alerts and
 * opens an alert's form; the form's new alert and deletion reach the server; an empty keyword is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class KeywordAlertsTest extends ApiServerSetup {

    @Test
    public void aNewKeywordReachesTheServerAndAnEmptyOneIsRefused() {
        signIn();
        // The list is taken before anything is saved, so the size checks below are relative to the
        // store's starting alerts.
        List<String> before = keywords();
        EditKeywordActivity form = Robolectric.buildActivity(EditKeywordActivity.class).setup().get();
        InboxTest.idle();

        // An empty keyword: the server refuses it, the form stays open with the server's message.
        form.saveButton.performClick();
        // Waits for the popover view to exist, because it is only found once the refusal is shown.
        InboxTest.waitFor(() -> form.findViewById(R.id.popover_message) != null);
        assertEquals("Enter a keyword.", ((TextView) form.findViewById(R.id.popover_message)).getText().toString());
        assertEquals(before, keywords());

        ((TextView) form.findViewById(R.id.edit_keyword_text)).setText("bicycle");
        form.saveButton.performClick();
        InboxTest.waitFor(form::isFinishing);
        // 2 is the result code the form sets after this save, whereas the deletion test expects 3.
        assertEquals(2, Shadows.shadowOf(form).getResultCode());
        assertEquals(before.size() + 1, keywords().size());
        // Saved at the form's default temperature, warm.
        assertEquals(20, server.store().keywordAlerts.list(1).get(keywords().indexOf("bicycle")).temperature);
    }

    @Test
    public void deletingAnAlertRemovesItOnTheServer() {
        signIn();
        List<String> before = keywords();
        // The alert is looked up by the keyword's index in the same ordered list, so this Alert
        // and its fields belong to laptop.
        KeywordAlerts.Alert laptop = server.store().keywordAlerts.list(1).get(before.indexOf("laptop"));
        // The extras fill the form with laptop's stored values, and the next assertion checks this
        // on the keyword field.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), EditKeywordActivity.class)
                .putExtra("com.seldera.apps.android.extra:keyword_hash", laptop.hash)
                .putExtra("com.seldera.apps.android.extra:keyword", laptop.keyword)
                .putExtra("com.seldera.apps.android.extra:temperature", laptop.temperature)
                .putExtra("com.seldera.apps.android.extra:instant_email", laptop.instantEmail);
        EditKeywordActivity form = Robolectric.buildActivity(EditKeywordActivity.class, edit).setup().get();
        InboxTest.idle();
        assertEquals("laptop", ((TextView) form.findViewById(R.id.edit_keyword_text)).getText().toString());

        form.deleteButton.performClick();
        InboxTest.waitFor(form::isFinishing);
        assertEquals(3, Shadows.shadowOf(form).getResultCode());
        assertEquals(before.size() - 1, keywords().size());
        assertFalse(keywords().contains("laptop"));
        // The alerts listed under the other id, 2, must remain, so the deletion touched only user
        // 1's alert.
        assertFalse(server.store().keywordAlerts.list(2).isEmpty());
    }

    @Test
    public void theProfilesAlertsListShowsTheServersAlertsAndADeletedOneLeavesIt() {
        MainActivity main = signIn();
        ((com.google.android.material.bottomnavigation.BottomNavigationView) main.findViewById(R.id.bottom_navigation_view))
                .setSelectedItemId(R.id.bottom_item_profile);
        // The adapter must be set and hold items, because the list can be found before its data
        // arrives.
        InboxTest.waitFor(() -> alertsList(main) != null && alertsList(main).getAdapter().getItemCount() > 0);
        // The fragment is kept from this point so the form's result can later be handed to the
        // same fragment.
        KeywordAlertsFragment fragment = (KeywordAlertsFragment) androidx.fragment.app.FragmentManager.findFragment(alertsList(main));
        // The tutorial card above the alerts goes with its button.
        assertEquals("Never miss a deal", ((TextView) alertsList(main).findViewById(R.id.multi_purpose_card_title)).getText().toString());
        alertsList(main).findViewById(R.id.multi_purpose_card_end_button).performClick();
        InboxTest.waitFor(() -> InboxTest.texts(alertsList(main)).contains("My keyword alerts"));
        List<String> rows = InboxTest.texts(alertsList(main));
        assertFalse(rows.contains("Never miss a deal"));
        // The rows' texts are the failure message. The first three must be an empty text, the
        // header and the first stored keyword.
        assertEquals(rows.toString(), List.of("", "My keyword alerts", keywords().get(0)), rows.subList(0, 3));

        // A tap on an alert (the list scrolled to it) opens its form, whose deletion comes back to the list.
        RecyclerView list = alertsList(main);
        // Two positions precede the first alert, so an alert at index i of the store's list sits
        // at position 2 + i. For example, headphones at index 3 is at position 5.
        list.scrollToPosition(2 + keywords().indexOf("headphones"));
        InboxTest.waitFor(() -> InboxTest.texts(list).contains("headphones"));
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only the row whose whole text list is exactly headphones is clicked, which leaves
            // out the header and the other rows.
            if (InboxTest.texts(list.getChildAt(i)).equals(List.of("headphones"))) {
                list.getChildAt(i).performClick();
            }
        }
        // The tap starts the form for a result from the main activity, and its intent is taken
        // from there.
        Intent edit = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        EditKeywordActivity form = Robolectric.buildActivity(EditKeywordActivity.class, edit).setup().get();
        InboxTest.idle();
        form.deleteButton.performClick();
        InboxTest.waitFor(form::isFinishing);
        assertFalse(keywords().contains("headphones"));
        // The form was built on its own, so its result code is passed to the fragment directly,
        // with the request code given here and no data.
        fragment.onActivityResult(49752, Shadows.shadowOf(form).getResultCode(), null);
        InboxTest.waitFor(() -> !InboxTest.texts(alertsList(main)).contains("headphones"));
        // The popover title is read from the fragment's own view, once the deleted row has left
        // the list.
        assertEquals("Keyword alert deleted", ((TextView) fragment.getView().findViewById(R.id.popover_title)).getText().toString());
    }

    /** The list of the profile's Alerts page, once it shows. */
    private static RecyclerView alertsList(View view) {
        // A depth-first search returns the view itself if it is a RecyclerView using
        // KeywordListAdapter. Otherwise it returns the first match among its children in order, or
        // null if there is none.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof app.feed.adapters.KeywordListAdapter) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = alertsList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private static RecyclerView alertsList(MainActivity main) {
        // The search starts from the decor view, so a list inside any fragment of the window is
        // reached.
        return alertsList(main.getWindow().getDecorView());
    }

    private static MainActivity signIn() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        InboxTest.idle();
        // Signs in by the name anna and returns the main activity for the test that needs its
        // views.
        MemberSignIn.signIn(main, "anna", "anna-secret");
        return main;
    }

    private List<String> keywords() {
        List<String> keywords = new ArrayList<>();
        // Keeps the store's order for user 1, which the index lookups in the tests rely on.
        for (KeywordAlerts.Alert alert : server.store().keywordAlerts.list(1)) {
            keywords.add(alert.keyword);
        }
        return keywords;
    }
}

/*
 * Opens Settings and About from the home screen's drawer with BrowseListsTest.openFromDrawer and
 * reads the preference rows' titles with titles(). The newsletter test clicks the Newsletter row,
 * builds SubscribeToNewsletterActivity from the intent it starts, then submits a malformed and
 * then a valid address. It checks the field's error, the subscribed message and what the server's
 * store records.
 */
package com.pelnono.apps.android.app.activity;

import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.seldera.apps.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import start.ApiServerSetup;

/**
 * The drawer's Settings and About: the list of the settings' sections; About's Newsletter opens the
 * subscription, which the server takes once the address is one.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest extends ApiServerSetup {

    @Test
    public void theDrawerOpensTheSettingsSections() {
        Activity settings = BrowseListsTest.openFromDrawer("Settings");
        // The settings screen is a PreferenceActivity whose fragment in R.id.content lists the
        // sections.
        List<String> sections = titles((PreferenceFragmentCompat) ((PreferenceActivity) settings)
                .getSupportFragmentManager().findFragmentById(R.id.content));
        // containsAll only requires these three titles, so other sections may appear; the message
        // shows every title found.
        assertTrue(sections.toString(), sections.containsAll(List.of("Account", "Deal feed", "Application data")));
    }

    @Test
    public void theNewsletterSubscriptionReachesTheServer() {
        AboutPreferenceActivity about = (AboutPreferenceActivity) BrowseListsTest.openFromDrawer("About");
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) about.getSupportFragmentManager().findFragmentById(R.id.content);
        RecyclerView list = fragment.getListView();
        // The row index matches the title's index because titles() reads the list's children in
        // order.
        list.getChildAt(titles(fragment).indexOf("Newsletter")).performClick();
        Intent opened = Shadows.shadowOf(about).getNextStartedActivity();
        SubscribeToNewsletterActivity newsletter = Robolectric.buildActivity(SubscribeToNewsletterActivity.class, opened).setup().get();
        TextView address = newsletter.findViewById(R.id.subscribe_to_newsletter_email);
        TextInputLayout field = newsletter.findViewById(R.id.subscribe_to_newsletter_email_container);

        // The server refuses what is not an address: the field says so, and the form sends again.
        address.setText("anna.example.org");
        newsletter.findViewById(R.id.subscribe_to_newsletter_subscribe).performClick();
        // The error is set only after the server answers, so the test polls instead of checking at
        // once.
        waitFor(() -> field.getError() != null && field.isShown());
        assertEquals(newsletter.getString(R.string.subscribe_to_newsletter_error), field.getError().toString());

        address.setText("anna@example.org");
        newsletter.findViewById(R.id.subscribe_to_newsletter_subscribe).performClick();
        TextView subscribed = newsletter.findViewById(R.id.loading).findViewById(R.id.text);
        waitFor(() -> newsletter.getString(R.string.subscribe_to_newsletter_subscribed).contentEquals(subscribed.getText()));
        // Only the valid address is recorded; the refused one must not be.
        assertEquals(true, server.store().subscribedToNewsletter("anna@example.org"));
        assertFalse(server.store().subscribedToNewsletter("anna.example.org"));
    }

    /**
     * Collects each laid-out row's title text in child order, using an empty string for a row with
     * no android.R.id.title view; rows not laid out are not included.
     */
    private static List<String> titles(PreferenceFragmentCompat fragment) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = fragment.getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(android.R.id.title);
            titles.add(title == null ? "" : title.getText().toString());
        }
        return titles;
    }
}

/*
 * Exercises the lists the home screen's drawer leads to, the group and merchant screens and the
 * inbox, against an ApiServer started fresh for each test. startServer points the app at the
 * server through the API base URL system property, grants the notification permission and records
 * consent; stopServer clears the property and stops the server. openFromDrawer builds
 * MainActivity, taps a drawer item by its title and builds the activity that tap started. shows
 * searches a window's views for text and is also used by other test classes. Several tests run
 * PepperSyncTask first, and waitFor polls for results that arrive asynchronously.
 */
package com.pelnono.apps.android.app.activity;

import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.PreferencesHelper;
import app.dispatch2.AppComponent;
import app.sync.PepperSyncTask;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelnono.apps.android.presentation.MainActivity;
import com.pelnono.presentation.group.list.GroupListActivity;
import com.seldera.apps.android.R;

import domain.ConsentRepository;

import groups.SelectableGroupListBottomSheetDialogFragment;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import start.MemberSignIn;
import stubs.api.ApiServer;

/** The lists to browse that the home screen's drawer offers. */
@RunWith(RobolectricTestRunner.class)
public class BrowseListsTest {
    /**
     * Set anew before each test by startServer and stopped after it by stopServer.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        // Set before any activity is built so the app's API base URL is this server's address.
        System.setProperty(AppComponent.API_BASE_URL_PROPERTY, server.baseUrl());
        Application application = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Consent is recorded up front so the privacy choices' state is already given when
        // MainActivity builds its drawer.
        new ConsentRepository(application).setConsentGiven();
    }

    @After
    public void stopServer() {
        // The property is cleared so no later test reads the address of a stopped server.
        System.clearProperty(AppComponent.API_BASE_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void theDiscussionsListShowsTheSeededDiscussions() {
        Activity discussions = openFromDrawer("Discussions");
        waitFor(() -> shows(discussions, "Which budget laptop for a student?")
                && shows(discussions, "Best time of year to book flights?")
                && shows(discussions, "Share your favourite recipe with cheap staples"));
        // This title must stay absent from the discussions list.
        assertFalse(shows(discussions, "Dark mode for the app"));
    }

    @Test
    public void theGroupSheetLimitsTheDiscussionsToTheGroupPicked() {
        Application application = RuntimeEnvironment.getApplication();
        // The sync must report 1 before the discussions screen and its group sheet are opened.
        assertEquals(1, new PepperSyncTask(application, 0, -1L, 2L, new PreferencesHelper(application), false).run());
        Activity discussions = openFromDrawer("Discussions");
        waitFor(() -> shows(discussions, "Best time of year to book flights?"));
        Shadows.shadowOf(discussions).clickMenuItem(R.id.menu_filter);
        // Idling lets the transaction that shows the sheet run before the sheet is looked up by
        // its tag.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        SelectableGroupListBottomSheetDialogFragment sheet = (SelectableGroupListBottomSheetDialogFragment)
                ((androidx.fragment.app.FragmentActivity) discussions).getSupportFragmentManager()
                        .findFragmentByTag("SelectableGroupListBottomSheetDialogFragment");
        RecyclerView groups = sheet.requireView().findViewById(R.id.bottom_sheet_list);
        waitFor(() -> groups.getChildCount() > 1);
        // Clicks every laid-out row named Electronics; rows not laid out are not checked.
        for (int i = 0; i < groups.getChildCount(); i++) {
            View row = groups.getChildAt(i);
            if (((TextView) row.findViewById(R.id.item_group_name)).getText().toString().equals("Electronics")) {
                row.performClick();
            }
        }
        // The filter must drop the flights discussion yet keep the laptop one, and the screen's
        // title becomes the group's name.
        waitFor(() -> !shows(discussions, "Best time of year to book flights?")
                && shows(discussions, "Which budget laptop for a student?"));
        assertEquals("Electronics", discussions.getTitle().toString());
    }

    @Test
    public void aGroupFromTheDrawerListsItsDealsAndIsFollowedOnTheServer() {
        Application application = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the sync and the follow request below already find the
        // token 'token-ben'.
        application.getSharedPreferences("post_device_preferences", 0).edit()
                .putString("oauth_token", "token-ben").commit();
        // The groups sync that the start runs
        assertEquals(1, new PepperSyncTask(application, 0, -1L, 1L, new PreferencesHelper(application), false).run());
        Activity group = openFromDrawer("Electronics");
        waitFor(() -> shows(group, "Noise-cancelling headphones NC700") && shows(group, "4K monitor 27 inch"));
        assertFalse(shows(group, "Organic vegetable box, 5 kg"));
        assertFalse(shows(group, "Which budget laptop for a student?"));

        Shadows.shadowOf(group).clickMenuItem(R.id.menu_follow_group);
        // The follow must reach the store as followsGroup(1L, 2L).
        waitFor(() -> server.store().followsGroup(1L, 2L));
    }

    @Test
    public void theGroupListOpensAGroupsDeals() {
        Application application = RuntimeEnvironment.getApplication();
        assertEquals(1, new PepperSyncTask(application, 0, -1L, 1L, new PreferencesHelper(application), false).run());
        // With the section value 'deals', tapping a group must start GroupDealsActivity.
        Intent intent = new Intent(application, GroupListActivity.class)
                .putExtra("com.pelnono.presentation.extra:section_value", "deals");
        Activity groups = Robolectric.buildActivity(GroupListActivity.class, intent).setup().get();
        waitFor(() -> shows(groups, "Culture"));
        ArrayList<View> found = new ArrayList<>();
        groups.getWindow().getDecorView().findViewsWithText(found, "Culture", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent().getParent()).performClick();
        Intent started = Shadows.shadowOf(groups).getNextStartedActivity();
        assertEquals(GroupDealsActivity.class.getName(), started.getComponent().getClassName());
        // The extra key ends in 'group_' as written; Culture must give 4.
        assertEquals(4L, started.getLongExtra("com.seldera.apps.android.extra:group_", -1L));
    }

    @Test
    public void aGroupsDiscussionsAreThatGroups() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDiscussionsActivity.class)
                .putExtra("com.seldera.apps.android.extra:group_id", 1L);
        Activity discussions = Robolectric.buildActivity(GroupDiscussionsActivity.class, intent).setup().get();
        waitFor(() -> shows(discussions, "Which budget laptop for a student?"));
        assertFalse(shows(discussions, "Best time of year to book flights?"));
    }

    @Test
    public void aMerchantsPageListsItsThreads() {
        Activity merchants = openFromDrawer("Merchants");
        waitFor(() -> shows(merchants, "Gadget Hub"));
        RecyclerView list = merchants.findViewById(R.id.merchants_list);
        list.getChildAt(0).performClick();
        Intent started = Shadows.shadowOf(merchants).getNextStartedActivity();
        Activity merchant = Robolectric.buildActivity(MerchantActivity.class, started).setup().get();
        // The merchant page must count 2 active deals and list both of the merchant's deal titles.
        waitFor(() -> shows(merchant, "2 active deals") && shows(merchant, "Noise-cancelling headphones NC700")
                && shows(merchant, "4K monitor 27 inch"));
        assertEquals("Gadget Hub", merchant.getTitle().toString());
        assertFalse(shows(merchant, "Organic vegetable box, 5 kg"));
        // The header base (HeaderActivity) gives the bound header back its look: no placeholder left.
        TextView title = merchant.findViewById(R.id.layout_activity_header_title);
        assertEquals("Gadget Hub", title.getText().toString());
        assertNotEquals(Color.TRANSPARENT, title.getCurrentTextColor());
    }

    @Test
    public void aMerchantThatDoesNotExistSaysSo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantActivity.class)
                .putExtra("com.seldera.apps.android.extra:merchant_id", 99L);
        Activity merchant = Robolectric.buildActivity(MerchantActivity.class, intent).setup().get();
        waitFor(() -> shows(merchant, "This merchant does not exist."));
        // For a merchant the server doesn't have, the header content is hidden with GONE.
        assertEquals(View.GONE, merchant.findViewById(R.id.header_content).getVisibility());
    }

    @Test
    public void refreshingAMerchantsPageReadsTheMerchantAgain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantActivity.class)
                .putExtra("com.seldera.apps.android.extra:merchant_id", 1L);
        Activity merchant = Robolectric.buildActivity(MerchantActivity.class, intent).setup().get();
        waitFor(() -> shows(merchant, "2 active deals"));
        // Locks the store while changing thread 103, so code that also synchronizes on it never
        // sees the change halfway.
        synchronized (server.store()) {
            // An expiry of 0 makes the count fall from '2 active deals' to '1 active deal' once
            // the page reads the merchant again.
            server.store().thread(103).expiresMillis = 0L;
        }
        Shadows.shadowOf(merchant).clickMenuItem(R.id.menu_refresh);
        waitFor(() -> shows(merchant, "1 active deal"));
    }

    @Test
    public void aConversationOfTheInboxOpensOnATap() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        MemberSignIn.signIn(main, "anna@example.org", "anna-secret");
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.bottom_item_inbox);
        waitFor(() -> main.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildCount() > 0);
        // The latest updated first: dmitri's, conversation 3.
        ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        // The conversation is started for a result, so it is read through
        // getNextStartedActivityForResult.
        Intent started = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ConversationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3L, started.getLongExtra("com.seldera.apps.android.extra:conversation_id", -1));
    }

    /** Taps the drawer's item of that title in the home screen and opens the screen it starts. */
    static Activity openFromDrawer(String title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The drawer is built once the privacy choices' state, read off the main thread, has come.
        waitFor(() -> main.findViewById(R.id.navigation_drawer_items) != null);
        ViewGroup items = main.findViewById(R.id.navigation_drawer_items);
        // Clicks each drawer child that is a TextView whose text equals title exactly.
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (item instanceof TextView && title.contentEquals(((TextView) item).getText())) {
                item.performClick();
            }
        }
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        // The started class is loaded by its name so any drawer target can be built.
        return Robolectric.buildActivity(classOf(started), started).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * FIND_VIEWS_WITH_TEXT matches text case-insensitively as a substring, so longer text
     * containing it also counts, and views that aren't visible are not searched.
     */
    public static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}

/*
 * Opens member profiles under Robolectric, with a new test API server for each test and consent
 * already given. It checks the Compose header, the pager's pages and where clicks lead. Another
 * member's profile is reached either by tapping a thread's author or through a profile link. Both
 * go through open(), which sends a view intent to DispatchActivity and builds whatever activity it
 * started. One's own profile is the profile tab of the main screen after signing in. Text checks
 * rely on shows() and waitFor() from other tests.
 */
package com.pelnono.apps.android.presentation;

import static com.pelnono.apps.android.app.activity.BrowseListsTest.shows;
import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.dispatch2.AppComponent;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelnono.apps.android.app.activity.DiscussionThreadActivity;
import com.pelnono.apps.android.app.activity.DispatchActivity;
import com.seldera.apps.android.R;
import domain.ConsentRepository;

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

/** A member's profile: another's, as a thread's author or a link opens it, its activity page, and one's own in the profile tab. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {
    /**
     * Started anew in startServer and stopped in stopServer, so each test's writes stay in its own
     * store.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty(AppComponent.API_BASE_URL_PROPERTY, server.baseUrl());
        // Consent is set for every test, so the screens built below do not stop at the privacy
        // choices.
        new ConsentRepository(RuntimeEnvironment.getApplication()).setConsentGiven();
    }

    @After
    public void stopServer() {
        System.clearProperty(AppComponent.API_BASE_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void aThreadsAuthorOpensTheirProfileWithTheServersNameAndThreads() throws Exception {
        Activity thread = open("https://www.shop-portal.example/bons-plans/nc700/101");
        waitFor(() -> shows(thread, "Posted by ben"));
        ArrayList<View> found = new ArrayList<>();
        thread.getWindow().getDecorView().findViewsWithText(found, "Posted by ben", View.FIND_VIEWS_WITH_TEXT);
        // The earlier wait guarantees the list is not empty; the first matching view is clicked,
        // and the profile is built from the intent this starts.
        found.get(0).performClick();
        Intent started = Shadows.shadowOf(thread).getNextStartedActivity();
        Activity profile = Robolectric.buildActivity(UserProfileActivity.class, started).setup().get();
        waitFor(() -> UserProfileMenuTest.headerShows(profile, "ben") && UserProfileMenuTest.headerShows(profile, "Tech fan"));
        ViewPager2 pages = profile.findViewById(R.id.pager);
        // Without smooth scrolling, the page switches at once with no animation to run; page 1
        // must list the member's threads.
        pages.setCurrentItem(1, false);
        waitFor(() -> shows(profile, "Noise-cancelling headphones NC700"));
        // A thread by another member must not appear on this member's page.
        assertFalse(shows(profile, "Organic vegetable box, 5 kg"));
    }

    @Test
    public void onesOwnProfileTabShowsOnesOwnHeaderAndThreads() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        MemberSignIn.signIn(main, "anna@example.org", "anna-secret");
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.bottom_item_profile);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The header: the server's member, with what only the server knows of them
        int threads = server.store().threadCount(1);
        waitFor(() -> shows(main, "Deal hunter")
                && shows(main, main.getResources().getQuantityString(R.plurals.profile_threads_count, threads, threads)));
        ArrayList<View> titles = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(titles, "Deal hunter", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view shows the title, so the profile header is not drawn twice.
        assertEquals("one profile header", 1, titles.size());
        // The pager lives inside the fragment in the main content container; requireView throws if
        // that fragment has no view yet.
        ViewPager2 pages = main.getSupportFragmentManager().findFragmentById(R.id.activity_main_content).requireView().findViewById(R.id.pager);
        // The Deals page, after alerts, saved and activity
        pages.setCurrentItem(3, false);
        // Only the signed-in member's own thread must appear on this page, and the next line
        // checks that another member's does not.
        waitFor(() -> shows(main, "Organic vegetable box, 5 kg"));
        assertFalse(shows(main, "Noise-cancelling headphones NC700"));
    }

    @Test
    public void theActivityPageListsTheMembersLatestActionAndOpensItsThread() throws Exception {
        Activity profile = open("https://www.shop-portal.example/2/ben");
        // ben's latest: a comment on the discussion 301, seven hours ago
        String latest = "Commented on Which budget laptop for a student?: Look for 16 GB of memory.";
        waitFor(() -> shows(profile, latest) && shows(profile, "Posted Noise-cancelling headphones NC700"));
        ArrayList<View> found = new ArrayList<>();
        profile.getWindow().getDecorView().findViewsWithText(found, latest, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        Intent started = Shadows.shadowOf(profile).getNextStartedActivity();
        assertEquals(DiscussionThreadActivity.class.getName(), started.getComponent().getClassName());
        // A default of -1 makes a missing thread id fail the comparison.
        assertEquals(301L, started.getLongExtra("com.seldera.apps.android.extra:thread_id", -1));
    }

    /** Opens the link as the app does: through DispatchActivity, then the screen it starts. */
    static Activity open(String uri) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // setPackage keeps the view intent inside this app, so DispatchActivity handles it.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(application.getPackageName());
        DispatchActivity dispatch = Robolectric.buildActivity(DispatchActivity.class, view).setup().get();
        // DispatchActivity finishes after starting the target screen, so finishing is the sign
        // that the started intent has been recorded.
        waitFor(dispatch::isFinishing);
        Intent started = Shadows.shadowOf(dispatch).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }
}

/*
 * A Robolectric test that signs in, switches to the profile tab and moves its pager to the
 * statistics page and then the badges page, comparing what they show with the values the API
 * server's store holds for user 1. Rows are scrolled into place before each text search, since a
 * RecyclerView only lays out rows near its visible range.
 */
package app.settings;

import static com.pelnono.apps.android.app.activity.BrowseListsTest.shows;
import static com.pelnono.presentation.home.HomeFeedTest.waitFor;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.content.editor.BaseRecyclerFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelnono.apps.android.presentation.MainActivity;
import com.seldera.apps.android.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import start.ApiServerSetup;
import start.MemberSignIn;

/** The statistics and badges pages of one's own profile, read from the server. */
@RunWith(RobolectricTestRunner.class)
public class UserStatisticsBadgesTest extends ApiServerSetup {

    @Test
    public void onesOwnProfileShowsTheServersStatisticsAndBadges() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        MemberSignIn.signIn(main, "anna@example.org", "anna-secret");
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.bottom_item_profile);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ViewPager2 pages = main.getSupportFragmentManager().findFragmentById(R.id.activity_main_content).requireView().findViewById(R.id.pager);
        Map<String, Object> statistics = server.store().statistics(1);
        // The Statistics page, at its Hottest deal row, then the Badges page, at its third badge
        pages.setCurrentItem(6, false);
        // Waits for the page fragment to be made and filled.
        waitFor(() -> page(main, 6) != null && page(main, 6).listAdapter.getItemCount() > 0);
        page(main, 6).recyclerView.scrollToPosition(4);
        // The label and the hottest deal temperature from the store must both be on screen.
        waitFor(() -> shows(main, "Hottest deal") && shows(main, String.valueOf(statistics.get("hottest_deal_temp"))));
        pages.setCurrentItem(7, false);
        // The expected progress text is built from the store's comment count for user 1.
        String progress = "Write 100 comments. (" + server.store().commentCountOfUser(1) + " of 100)";
        waitFor(() -> page(main, 7) != null && page(main, 7).listAdapter.getItemCount() > 2);
        page(main, 7).recyclerView.scrollToPosition(2);
        waitFor(() -> shows(main, "Chatterbox") && shows(main, progress));
    }

    /** The profile tab's page at that position, once made. */
    private static BaseRecyclerFragment<?, ?> page(MainActivity main, int position) {
        // ViewPager2's fragment adapter tags each page fragment "f" plus its item id, which here
        // is the position; the lookup gives null until the page has been made.
        Fragment profile = main.getSupportFragmentManager().findFragmentById(R.id.activity_main_content);
        return (BaseRecyclerFragment<?, ?>) profile.getChildFragmentManager().findFragmentByTag("f" + position);
    }
}


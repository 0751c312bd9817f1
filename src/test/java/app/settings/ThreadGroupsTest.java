/*
 * Robolectric tests of the screen listing a thread's groups, opened for deal 102 as the thread
 * screen would open it. With the server reachable and the groups sync done, the list shows a
 * single group. With the API base URL pointed at an address out of reach, the list ends up empty,
 * and the property is put back afterwards.
 */
package app.settings;

import static com.pelnono.presentation.home.HomeFeedTest.waitFor;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch2.AppComponent;
import app.groups.GroupsDatabase;

import com.pelnono.apps.android.app.activity.ThreadGroupsActivity;
import com.pelnono.apps.android.presentation.MainActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.ApiServerSetup;

/** A thread's groups, against the stand-in REST API, once the groups sync has stored them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ThreadGroupsTest extends ApiServerSetup {

    @Test
    public void aDealsGroupsListItsGroup() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Building the main screen lets the groups sync run; the groups screen is opened only once
        // the deals section has rows.
        waitFor(() -> !GroupsDatabase.get(main).rows(GroupsDatabase.SECTION_DEALS).isEmpty());
        // As the thread screen's group count opens it, for the vegetable box deal (group Groceries)
        Intent intent = new Intent(main, ThreadGroupsActivity.class)
                .putExtra("com.seldera.apps.android.extra:thread_id", 102L)
                .putExtra("com.seldera.apps.android.extra:thread_type_id", 1L);
        ThreadGroupsActivity screen = Robolectric.buildActivity(ThreadGroupsActivity.class, intent).setup().get();
        waitFor(() -> {
            // The fragment's root view is the list itself; the cast fails otherwise.
            RecyclerView list = (RecyclerView) screen.getSupportFragmentManager().findFragmentByTag("ThreadGroupsFragment").requireView();
            ArrayList<View> found = new ArrayList<>();
            list.findViewsWithText(found, "Groceries", View.FIND_VIEWS_WITH_TEXT);
            // Exactly one row, and it shows Groceries.
            return list.getChildCount() == 1 && !found.isEmpty();
        });
    }

    @Test
    public void aThreadThatCannotBeReadListsNoGroup() {
        // The server out of reach, as on a device offline
        System.setProperty(AppComponent.API_BASE_URL_PROPERTY, "http://127.0.0.1:1/rest_api/v2/");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreadGroupsActivity.class)
                    .putExtra("com.seldera.apps.android.extra:thread_id", 102L)
                    .putExtra("com.seldera.apps.android.extra:thread_type_id", 1L);
            ThreadGroupsActivity screen = Robolectric.buildActivity(ThreadGroupsActivity.class, intent).setup().get();
            waitFor(() -> {
                RecyclerView list = (RecyclerView) screen.getSupportFragmentManager().findFragmentByTag("ThreadGroupsFragment").requireView();
                // An adapter that is set but holds nothing shows the failed read ended in an empty
                // list rather than in no list.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 0;
            });
        } finally {
            // The finally puts the base URL back on the server, even if the wait fails, so later
            // tests in the same JVM reach it again.
            System.setProperty(AppComponent.API_BASE_URL_PROPERTY, server.baseUrl());
        }
    }
}

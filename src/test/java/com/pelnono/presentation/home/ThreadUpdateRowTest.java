/*
 * Drives a thread's screen with Robolectric against the API server that ApiServerSetup provides.
 * Each test first seeds a post on thread 302 through server.store(), then opens the thread with
 * ThreadCommentsTest.open, and polls with waitFor until the row is bound before acting on it. The
 * first test posts a new update through PostThreadUpdateActivity and hands its result back by
 * hand. The second likes an additional-info row and opens its likers. shown lets these polls read
 * a row that is not yet in the list as empty text, so they keep waiting instead of failing.
 */
package com.pelnono.presentation.home;

import static com.pelnono.apps.android.app.activity.BrowseListsTest.shows;
import static com.pelnono.presentation.home.HomeFeedTest.text;
import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static com.pelnono.presentation.home.ThreadCommentsTest.open;
import static com.pelnono.presentation.home.ThreadCommentsTest.row;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.pelnono.apps.android.app.activity.AdditionalInfoLikersActivity;
import com.pelnono.apps.android.app.activity.PostThreadUpdateActivity;
import com.pelnono.apps.android.app.activity.ThreadUpdatesActivity;
import com.seldera.apps.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import start.ApiServerSetup;

/**
 * A thread's latest update on its screen, shown again once its author posts one: a tap on it opens its link, a tap on the count of updates opens them all. Its
 * additional information: the like button likes it, its count of likes opens its likers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ThreadUpdateRowTest extends ApiServerSetup {

    @Test
    public void theLatestUpdateShowsAndOpensItsLinkAndAllTheUpdates() {
        // The update is stored before the screen opens, so the first load already carries it and
        // the screen has an update row to show.
        server.store().postToThread("update", 302, server.store().user(1), "Fares went down in March.", false, false);
        AppCompatActivity screen = open("Best time of year to book flights?", "anna");
        waitFor(() -> shown(screen, R.id.thread_update_content).equals("Fares went down in March."));

        // anna, the thread's author, posts another one from the menu; back on the thread, it shows.
        Shadows.shadowOf(screen).clickMenuItem(R.id.menu_post_thread_update);
        // Robolectric only records the intent that the menu click starts, so the editor is built
        // by hand from that same intent.
        Intent intent = Shadows.shadowOf(screen).getNextStartedActivity();
        AppCompatActivity editor = Robolectric.buildActivity(PostThreadUpdateActivity.class, intent).setup().get();
        EditText text = editor.findViewById(R.id.text_editor);
        waitFor(text::isShown);
        text.setText("Tuesday fares: https://fares.example/tuesday");
        Shadows.shadowOf(editor).clickMenuItem(R.id.menu_validate);
        waitFor(editor::isFinishing);
        // Robolectric delivers no activity result by itself. Feeding RESULT_OK back for the
        // editor's intent is what lets the thread screen reload; without it, the old update would
        // stay on screen.
        Shadows.shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, null);
        waitFor(() -> shown(screen, R.id.thread_update_content).startsWith("Tuesday fares"));
        // The count is 2: the update seeded on the server plus the one just posted through the
        // editor.
        assertEquals("2", text(row(screen, R.id.thread_update_update_count), R.id.thread_update_update_count));

        ((View) row(screen, R.id.thread_update_content).getParent()).performClick();
        assertEquals("https://fares.example/tuesday", Shadows.shadowOf(screen).getNextStartedActivity().getDataString());

        // The tap goes to the count's container, not to the count text. The intent it starts names
        // ThreadUpdatesActivity and carries the thread's id under the thread_id extra.
        row(screen, R.id.thread_update_update_count_container).performClick();
        Intent all = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ThreadUpdatesActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(302L, all.getLongExtra("com.seldera.apps.android.extra:thread_id", -1));
    }

    @Test
    public void anAdditionalInformationsLikeCountsAndOpensItsLikers() {
        // Stored with the kind additional_info, so it renders through the additional_info_* views
        // rather than the update row.
        server.store().postToThread("additional_info", 302, server.store().user(2), "Autumn is cheap too.", false, false);
        AppCompatActivity screen = open("Best time of year to book flights?", "anna");
        waitFor(() -> shown(screen, R.id.additional_info_body).equals("Autumn is cheap too."));
        // The like goes to the server asynchronously, so the link's text changes to the one-like
        // count only after a poll.
        row(screen, R.id.additional_info_action_button).performClick();
        waitFor(() -> shown(screen, R.id.additional_info_link).equals("1 member liked this"));

        row(screen, R.id.additional_info_link).performClick();
        Intent intent = Shadows.shadowOf(screen).getNextStartedActivity();
        // The likers screen is built from the intent that the count's tap started. The test then
        // expects "anna", the name passed to open, in its list.
        AppCompatActivity likers = Robolectric.buildActivity(AdditionalInfoLikersActivity.class, intent).setup().get();
        waitFor(() -> shows(likers, "anna"));
    }

    /** The text of the view of id in the list, or none yet. */
    private static String shown(AppCompatActivity screen, int id) {
        // row fails with an AssertionError while no bound row holds the id. Catching it turns "not
        // there yet" into "", so waitFor keeps polling.
        try {
            return text(row(screen, id), id);
        } catch (AssertionError none) {
            return "";
        }
    }
}

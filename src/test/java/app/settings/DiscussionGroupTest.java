/*
 * Posts a discussion through the thread form after picking a group in the group chooser, then
 * checks the result in the server store. The form starts the chooser for a result, and the test
 * builds the chooser from that intent. The chooser's result code and intent are then handed back
 * to the form with receiveResult, because the two activities are built separately. After posting,
 * the test waits for the store's thread count to grow and reads the new thread's id from the
 * screen that the form opens.
 */
package app.settings;

import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnono.apps.android.app.activity.GroupSelectionActivity;
import com.pelnono.apps.android.presentation.submissionform.PostThreadActivity;
import com.pelnono.presentation.thread.ThreadType;
import com.seldera.apps.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import start.ApiServerSetup;

/** A discussion posted with the group chosen in the group chooser, signed in as anna (user 1). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class DiscussionGroupTest extends ApiServerSetup {

    @Test
    public void aPostedDiscussionReachesTheServerWithTheChosenGroup() {
        // The count is taken before the form opens, so the later wait looks for exactly one more
        // thread of user 1.
        int before = server.store().threadCount(1);
        PostThreadActivity screen = PostThreadTest.openForm(ThreadType.DISCUSSION);
        PostThreadTest.type(screen, R.id.thread_title, "Which laptop for school?");
        PostThreadTest.type(screen, R.id.thread_description, "Light, and a battery for the whole day.");
        screen.findViewById(R.id.thread_group).performClick();
        ShadowActivity.IntentForResult chooser = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        GroupSelectionActivity groups = Robolectric.buildActivity(GroupSelectionActivity.class, chooser.intent).setup().get();
        RecyclerView list = groups.findViewById(R.id.recycler_view);
        waitFor(() -> row(list, "Travel") != null);
        row(list, "Travel").performClick();
        ShadowActivity chosen = Shadows.shadowOf(groups);
        // This delivers the chooser's result to the form, and the next assertion checks it through
        // the group field's text.
        Shadows.shadowOf(screen).receiveResult(chooser.intent, chosen.getResultCode(), chosen.getResultIntent());
        assertEquals("Travel", ((TextView) screen.findViewById(R.id.thread_group)).getText().toString());
        PostThreadTest.post(screen);
        waitFor(() -> server.store().threadCount(1) == before + 1);
        // The form opens the posted thread once the server's answer is read.
        Intent[] posted = new Intent[1];
        // Each poll takes the next started intent and stores it in the one-element array, which
        // the lambda can write to. An intent without the thread id extra is passed over on the
        // next poll.
        waitFor(() -> (posted[0] = Shadows.shadowOf(screen).getNextStartedActivity()) != null
                && posted[0].hasExtra("com.seldera.apps.android.extra:thread_id"));
        long threadId = posted[0].getLongExtra("com.seldera.apps.android.extra:thread_id", -1L);
        // The id is read from the extra, and -1 is used when the extra is absent. The store must
        // record group 3 for that thread.
        assertEquals(Long.valueOf(3L), server.store().thread(threadId).groupId);
    }

    /**
     * Returns the first attached child row that holds a view whose text contains the title.
     * findViewsWithText matches any text containing it, ignoring case. The result is null when no
     * row has it, for example before the list has loaded.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            row.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return row;
            }
        }
        return null;
    }
}

/*
 * Checks a main comment's detail screen against the API server. One test verifies that the thread
 * screen's replies action shows the store's reply count and starts MainCommentDetailActivity for
 * that comment. The other verifies that the detail lists the comment and its reply, and that a
 * reply written there is stored against it. Both pick the second main comment of thread 301 from
 * the store, and both use ThreadCommentsTest's helpers to open the thread and read the comment
 * texts shown.
 */
package com.pelnono.presentation.home;

import static com.pelnono.presentation.home.HomeFeedTest.openHome;
import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static com.pelnono.presentation.home.HomeFeedTest.text;
import static com.pelnono.presentation.home.ThreadCommentsTest.comments;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.pelnono.apps.android.app.activity.MainCommentDetailActivity;
import com.pelnono.presentation.thread.ThreadType;
import com.seldera.apps.android.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import start.ApiServerSetup;
import stubs.api.Store;

/** A main comment's detail against the stand-in REST API: opened from the thread's comment, the comment with its reply, and a reply written there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MainCommentDetailTest extends ApiServerSetup {

    @Test
    public void theRepliesButtonOpensTheCommentsDetail() {
        Store.Comment main = server.store().comments(301, false, 1, 10).items.get(1);
        // The reply count comes from the store, so the label check follows the seed instead of a
        // fixed number.
        int count = server.store().replyCount(main.id);
        AppCompatActivity thread = ThreadCommentsTest.open("Which budget laptop for a student?", null);
        waitFor(() -> comments(thread).contains(main.content));
        View replies = ThreadCommentsTest.row(thread, R.id.show_replies_action);
        // count is passed twice: once to choose the plural form, once to fill in the number.
        assertEquals(thread.getResources().getQuantityString(R.plurals.comment_replies_count, count, count),
                text(replies, R.id.show_replies_action));

        replies.performClick();
        Intent started = Shadows.shadowOf(thread).getNextStartedActivity();
        assertEquals(MainCommentDetailActivity.class.getName(), started.getComponent().getClassName());
        // The default of -1 makes a missing comment id extra fail the assertion.
        assertEquals(main.id, started.getLongExtra("com.seldera.apps.android.extra:comment_id", -1));
    }

    @Test
    public void theDetailShowsTheCommentsReplyAndAWrittenOne() {
        // The home is opened as a signed-in member before the detail screen is built directly from
        // an intent; the returned page is not used.
        openHome(2, "anna");
        Store.Comment main = server.store().comments(301, false, 1, 10).items.get(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainCommentDetailActivity.class)
                .putExtra("com.seldera.apps.android.extra:thread_id", 301L)
                .putExtra("com.seldera.apps.android.extra:thread_type", (android.os.Parcelable) ThreadType.DISCUSSION)
                .putExtra("com.seldera.apps.android.extra:comment_id", main.id)
                .putExtra("com.seldera.apps.android.extra:can_reply", true)
                .putExtra("com.seldera.apps.android.extra:show_thread_reply", false);
        AppCompatActivity screen = Robolectric.buildActivity(MainCommentDetailActivity.class, intent).setup().get();
        // Two rows are expected: the main comment and its single stored reply.
        waitFor(() -> comments(screen).size() == 2);
        assertEquals(List.of("Refurbished business models are good value.", "Thanks, I will look at those."), comments(screen));

        ((EditText) screen.findViewById(R.id.text)).setText("Mine came with a new battery.");
        screen.findViewById(R.id.submit).performClick();
        waitFor(() -> comments(screen).contains("Mine came with a new battery."));
        // The first item the store returns for these arguments must be a reply to the main
        // comment; the cast makes assertEquals compare two long values.
        assertEquals(main.id, (long) server.store().comments(301, true, 1, 1).items.get(0).replyToId);
    }
}

/*
 * Opens thread screens signed out, straight from the intent that
 * AbstractThreadActivity.createThreadIntent builds for a link, using an empty analytics context.
 * Only the thread id, type id and optional comment id vary. The tests check that the merchant
 * opens its page with its id, and that a hot vote while signed out starts the sign-in screen for a
 * result without changing the server's temperature. A link to a comment must bring that comment
 * into view, and the comments count in the header must move the list to the sort row.
 */
package com.pelnono.presentation.home;

import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.thread.AbstractThreadActivity;

import com.pelnono.analytics.model.OcularContext;
import com.pelnono.apps.android.app.activity.MerchantActivity;
import com.pelnono.presentation.mssu.MssuActivity;
import com.seldera.apps.android.R;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import start.ApiServerSetup;
import stubs.api.Store;

/** The thread screen's taps: the merchant, a signed-out member's vote, the comments count and a link's comment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ThreadScreenTapsTest extends ApiServerSetup {

    @Test
    public void theMerchantOpensItsPage() throws Exception {
        // Thread 101 with type id 1, and -1 for no comment.
        AppCompatActivity screen = open(101L, 1L, -1L);
        screen.findViewById(R.id.thread_detail_merchant).performClick();
        Intent opened = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(MerchantActivity.class.getName(), opened.getComponent().getClassName());
        // The merchant id travels as a long extra; -1 would mean it is missing.
        assertEquals(1L, opened.getLongExtra("com.seldera.apps.android.extra:merchant_id", -1));
    }

    @Test
    public void aSignedOutVoteAsksForTheSignInFirst() throws Exception {
        AppCompatActivity screen = open(101L, 1L, -1L);
        // The temperature is read before the vote so it can be compared exactly afterwards (delta
        // 0).
        double before = server.store().temperature(101);
        screen.findViewById(R.id.thread_detail_vote_hot).performClick();
        // Idling runs the click's posted work before the started activity is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult signIn = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MssuActivity.class.getName(), signIn.intent.getComponent().getClassName());
        assertEquals(before, server.store().temperature(101), 0);
    }

    @Test
    public void aLinksCommentAndTheCommentsCountMoveTheListToThem() throws Exception {
        Store store = server.store();
        // After the loop, last holds the id of the ninth posted comment, which becomes the link's
        // target comment.
        long last = 0;
        for (int i = 1; i <= 9; i++) {
            last = store.postComment(302, store.user(2), "Flight tip " + i, null).id;
        }
        AppCompatActivity screen = open(302L, 3L, last);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Text is found only in laid-out rows, so seeing the ninth tip means the list went to the
        // linked comment.
        waitFor(() -> shown(list, "Flight tip 9"));

        // Scrolling back to the top brings the header, and with it the comments count, into the
        // view tree.
        list.scrollToPosition(0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.thread_detail_comments).performClick();
        // This passes once the first visible row holds the sort row, meaning the list has moved to
        // where the comments begin.
        waitFor(() -> {
            View top = list.getLayoutManager().findViewByPosition(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
            return top != null && top.findViewById(R.id.comment_sort) != null;
        });
    }

    /** Whether the list lays out a row with text, on the screen. */
    private static boolean shown(RecyclerView list, String text) {
        ArrayList<View> found = new ArrayList<>();
        // A match only needs to contain the text, ignoring case. So "Flight tip 1" would also
        // match a row reading "Flight tip 10".
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** The screen of the thread, signed out, as a link to it (and to its comment, unless -1) opens it, once it shows the thread (without a comment, whose row the list may go to at once). */
    private static AppCompatActivity open(long threadId, long typeId, long commentId) throws Exception {
        Intent intent = AbstractThreadActivity.createThreadIntent(RuntimeEnvironment.getApplication(),
                new OcularContext(Collections.emptyMap()), false, threadId, typeId, commentId, false, null, null, false, null, false);
        @SuppressWarnings("unchecked")
        Class<AppCompatActivity> screenClass = (Class<AppCompatActivity>) Class.forName(intent.getComponent().getClassName());
        AppCompatActivity screen = Robolectric.buildActivity(screenClass, intent).setup().get();
        // The title is awaited only without a comment. With a comment, the list may go straight to
        // that comment's row and never lay out the header.
        if (commentId == -1L) {
            waitFor(() -> screen.findViewById(R.id.thread_detail_title) != null);
        }
        return screen;
    }
}

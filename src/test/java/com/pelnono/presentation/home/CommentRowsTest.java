/*
 * Checks one comment row of discussion 301 against the shared test server. After the test likes
 * the first comment as user 5, the row must show the server's content, author name and a like
 * count of 1. Tapping the reactions view must then start the likers screen for that comment. The
 * helpers come from ThreadCommentsTest and HomeFeedTest, and the test runs at a fixed 411 by 891
 * dp screen.
 */
package com.pelnono.presentation.home;

import static com.pelnono.presentation.home.HomeFeedTest.text;
import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static com.pelnono.presentation.home.ThreadCommentsTest.comments;
import static com.pelnono.presentation.home.ThreadCommentsTest.open;
import static com.pelnono.presentation.home.ThreadCommentsTest.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.pelnono.apps.android.app.activity.CommentLikersActivity;
import com.seldera.apps.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import start.ApiServerSetup;
import stubs.api.Store;

/** The thread's comment rows (CommentDelegate): the server's author, text and likes, the likes opening their likers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CommentRowsTest extends ApiServerSetup {

    @Test
    public void aRowShowsTheServersCommentAndItsLikesOpenTheLikers() {
        // The first comment the store returns for thread 301 is the one whose row is checked
        // below.
        Store.Comment first = server.store().comments(301, false, 1, 10).items.get(0);
        // The like is stored before the screen opens, so the count shown must be exactly 1.
        server.store().like(first.id, server.store().user(5), true);
        AppCompatActivity screen = open("Which budget laptop for a student?", null);
        waitFor(() -> comments(screen).contains(first.content));
        // The reactions view's parent is taken as the comment's row, so content, author and count
        // are all read from that one row.
        View likes = row(screen, R.id.comment_reactions_view);
        View comment = (View) likes.getParent();
        assertEquals(first.content, text(comment, R.id.comment_content));
        assertEquals(server.store().user(first.userId).username, text(comment, R.id.user_name));
        assertEquals("1", text(comment, R.id.comment_reaction_count_1));

        likes.performClick();
        Intent started = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(CommentLikersActivity.class.getName(), started.getComponent().getClassName());
        // A default of -1 makes a missing comment id fail the comparison.
        assertEquals(first.id, started.getLongExtra("com.seldera.apps.android.extra:comment_id", -1));
    }
}

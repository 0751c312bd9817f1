/*
 * A Robolectric test that adds a like to the first comment of thread 101 in the server's store,
 * opens the likers screen for that comment, and checks that the seeded likers and the added one
 * are listed while anna is not.
 */
package app.settings;

import static com.pelnono.apps.android.app.activity.BrowseListsTest.shows;
import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.pelnono.apps.android.app.activity.CommentLikersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.ApiServerSetup;

/** A comment's likers' list. */
@RunWith(RobolectricTestRunner.class)
public class CommentLikersTest extends ApiServerSetup {

    @Test
    public void showsTheMembersWhoLikedTheCommentOnTheServer() {
        // Takes the first comment on the first page of ten of thread 101's comments.
        long commentId = server.store().comments(101, false, 1, 10).items.get(0).id;
        // Member 5 likes the comment, adding a liker to those already in the store.
        server.store().like(commentId, server.store().user(5), true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentLikersActivity.class)
                .putExtra("com.seldera.apps.android.extra:comment_id", commentId);
        CommentLikersActivity likers = Robolectric.buildActivity(CommentLikersActivity.class, intent).setup().get();
        // The likers load asynchronously, so the test waits until all three names show.
        waitFor(() -> shows(likers, "ben") && shows(likers, "dmitri") && shows(likers, "eva"));
        assertTrue(shows(likers, "eva"));
        // anna has not liked this comment, so her name must not be listed.
        assertFalse(shows(likers, "anna"));
    }
}

/*
 * Drives the followed and muted member lists opened from profile editing, signed in as anna, and
 * checks that each change reaches the server store. Unfollowing is checked first on the store's
 * followers of the tapped member and then on the list, and the snackbar's Undo is checked to
 * follow again. Unmuting is checked through the store's mutes query and the empty-list text. The
 * paging test adds followed members to the store before the list opens, so the first page request
 * already sees them.
 */
package app.settings;

import static app.settings.AccountTest.openFromProfileEditing;
import static com.pelnono.apps.android.app.activity.BrowseListsTest.shows;
import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnono.apps.android.app.activity.MutedUsersActivity;
import com.pelnono.apps.android.app.activity.SubscriptionsActivity;
import com.seldera.apps.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.ApiServerSetup;

/** The members that the signed-in member follows and mutes, from the editing of their profile. */
@RunWith(RobolectricTestRunner.class)
public class FollowedAndMutedUsersTest extends ApiServerSetup {

    @Test
    public void unfollowingRemovesTheMemberFromTheServersFollowedList() {
        SubscriptionsActivity followed = openFromProfileEditing("anna", R.string.preferences_edit_profile_followed_users_key,
                SubscriptionsActivity.class);
        waitFor(() -> shows(followed, "chloe") && shows(followed, "dmitri"));
        row(followed, "chloe").findViewById(R.id.user_follow).performClick();
        // User 3 is the member of the row tapped above, and the store's followers of that member
        // must lose user 1, the signed-in member.
        waitFor(() -> !server.store().user(3).followers.contains(1L));
        assertFalse(server.store().user(3).followers.contains(1L));
        // The row leaves the list separately from the store change, so it gets its own wait.
        waitFor(() -> row(followed, "chloe") == null);
        assertTrue(row(followed, "dmitri") != null);

        // The snackbar's Undo follows the member again.
        ArrayList<View> undo = new ArrayList<>();
        followed.getWindow().getDecorView().findViewsWithText(undo, "Undo", View.FIND_VIEWS_WITH_TEXT);
        // Takes the first view in the window whose text contains Undo, ignoring case.
        undo.get(0).performClick();
        waitFor(() -> server.store().user(3).followers.contains(1L));
    }

    @Test
    public void unmutingRemovesTheMemberFromTheServersMutedList() {
        MutedUsersActivity muted = openFromProfileEditing("anna", R.string.preferences_edit_profile_muted_users_key,
                MutedUsersActivity.class);
        waitFor(() -> shows(muted, "eva"));
        TextView unmute = row(muted, "eva").findViewById(R.id.user_follow_label);
        assertEquals("Unmute", unmute.getText().toString());
        unmute.performClick();
        // mutes(1, 5) asks whether user 1 still mutes user 5, the member of the row tapped.
        waitFor(() -> !server.store().mutes(1, 5));
        assertFalse(server.store().mutes(1, 5));
        waitFor(() -> shows(muted, "You have muted no members."));
    }

    @Test
    public void scrollingToTheEndOfTheFollowedListReadsEachNextPage() {
        // The 55 extra followed members make 57 with chloe and dmitri, which fill pages of 25, 25
        // and 7.
        for (int i = 0; i < 55; i++) {
            String name = String.format("member%02d", i);
            // Each new member signs up in the store and is followed by user 1 there directly,
            // without going through the app.
            server.store().follow(server.store().user(1), server.store().signUp(name + "@example.org", name + "-secret", name).id, true);
        }
        SubscriptionsActivity followed = openFromProfileEditing("anna", R.string.preferences_edit_profile_followed_users_key,
                SubscriptionsActivity.class);
        RecyclerView list = followed.findViewById(R.id.recycler_view);
        waitFor(() -> shows(followed, "chloe"));
        // Pages hold 25 members: chloe, dmitri and member00 to member22 first, then to member47, then the rest.
        for (String last : new String[] {"member22", "member47", "member54"}) {
            waitFor(() -> {
                // waitFor polls this condition repeatedly, so each poll scrolls far past the end
                // again. Rows appended by a page that has just arrived are passed, and the next
                // end is reached. A single scroll before the wait would reach only the end that
                // existed then.
                list.scrollBy(0, 100_000);
                return shows(followed, last);
            });
        }
    }

    /** The list's row of the member of that name, or null. */
    private static View row(Activity screen, String username) {
        // Only attached children are searched, so a row scrolled off screen or removed gives null.
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (username.equals(((TextView) row.findViewById(R.id.user_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }
}

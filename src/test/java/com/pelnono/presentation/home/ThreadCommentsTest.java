/*
 * Drives a thread's screen under Robolectric against a local API server whose store the tests seed
 * beforehand and read back afterwards. Each test opens the screen from a card in the home feed
 * with open, then reads or taps rows through comments and row. Both of those scroll the
 * RecyclerView one position at a time and idle the main looper, so every row gets bound. Server
 * answers arrive asynchronously, so every check on the screen goes through waitFor, and store
 * checks that follow a tap also wait or come after a wait. The tests cover comment paging, sort
 * order, likes, posting, reports, profile and reply navigation, and the comment overflow menu.
 */
package com.pelnono.presentation.home;

import static com.pelnono.presentation.home.HomeFeedTest.card;
import static com.pelnono.presentation.home.HomeFeedTest.openHome;
import static com.pelnono.presentation.home.HomeFeedTest.text;
import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch2.AppComponent;
import app.thread.ui.ThreadListFragment;

import com.pelnono.apps.android.app.activity.DiscussionThreadActivity;
import com.pelnono.apps.android.app.activity.PostCommentActivity;
import com.pelnono.apps.android.app.activity.ReportCommentActivity;
import com.pelnono.apps.android.app.activity.ReportThreadActivity;
import com.pelnono.apps.android.presentation.UserProfileActivity;
import com.seldera.apps.android.R;

import domain.ConsentRepository;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import start.ApiServerSetup;
import stubs.api.ApiServer;
import stubs.api.Store;

/** A thread's comments on its screen, against the stand-in REST API: the pages, their order, a like, the composer; a report of the thread. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ThreadCommentsTest extends ApiServerSetup {
    /**
     * Index of the home feed's newest-threads tab, passed to openHome.
     */
    private static final int NEW = 2;

    @Test
    public void theCommentsShowAndTheGapLoadsTheNextPage() {
        Store store = server.store();
        for (int i = 1; i <= 10; i++) {
            store.postComment(302, store.user(2), "Flight tip " + i, null);
        }
        // A null member opens the screen signed out.
        AppCompatActivity screen = open("Best time of year to book flights?", null);
        waitFor(() -> comments(screen).contains("Flight tip 9"));
        assertEquals("Tuesdays, two months ahead.", comments(screen).get(0));
        assertFalse(comments(screen).contains("Flight tip 10"));

        row(screen, R.id.comment_gap_top_row).performClick();
        waitFor(() -> comments(screen).contains("Flight tip 10"));
        // comments() drops repeated texts, so this counts distinct comment texts, not rows.
        assertEquals(11, comments(screen).size());
    }

    @Test
    public void theSortListsTheNewestFirst() {
        AppCompatActivity screen = open("Which budget laptop for a student?", null);
        waitFor(() -> comments(screen).size() == 3);
        assertEquals("Look for 16 GB of memory.", comments(screen).get(0));

        row(screen, R.id.comment_sort).performClick();
        // The test waits on the sort row's label rather than on the list, because the label
        // changes only once the re-sorted comments are bound.
        waitFor(() -> text(row(screen, R.id.comment_sort), R.id.comment_sort).equals("Newest first"));
        assertEquals(List.of("Thanks, I will look at those.", "Refurbished business models are good value.", "Look for 16 GB of memory."),
                comments(screen));
    }

    @Test
    public void aLikeChangesTheServersCount() {
        AppCompatActivity screen = open("Which budget laptop for a student?", "anna");
        waitFor(() -> comments(screen).contains("Look for 16 GB of memory."));
        // The store's first comment on thread 301 is the one whose like button row() finds first.
        // Its id lets the test check the server's like set.
        long commentId = server.store().comments(301, false, 1, 10).items.get(0).id;
        row(screen, R.id.comment_like_action).performClick();
        // User id 1 is the member the screen was opened as.
        waitFor(() -> server.store().comment(commentId).likedBy.contains(1L));
        waitFor(() -> { // the count shows once the server's answer reaches the row
            // row() throws AssertionError while no row shows the count view, so that case counts
            // as not yet.
            try {
                return text(row(screen, R.id.comment_reaction_count_1), R.id.comment_reaction_count_1).equals("1");
            } catch (AssertionError notYet) {
                return false;
            }
        });
    }

    @Test
    public void aPostedCommentShowsAndAnEmptyOneIsRefused() {
        AppCompatActivity screen = open("Which budget laptop for a student?", "anna");
        waitFor(() -> comments(screen).contains("Look for 16 GB of memory."));
        EditText input = screen.findViewById(R.id.text);
        View submit = screen.findViewById(R.id.submit);
        // Text of only spaces must keep the send button disabled, just like empty text.
        input.setText("   ");
        assertFalse(submit.isEnabled());

        input.setText("Battery life matters too.");
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitFor(() -> comments(screen).contains("Battery life matters too."));
        // With the true flag and a page size of 1, the store returns only the most recent comment,
        // which must be the one just sent.
        assertTrue(server.store().comments(301, true, 1, 1).items.get(0).content.equals("Battery life matters too."));
    }

    @Test
    public void aReportReachesTheServer() {
        AppCompatActivity screen = open("Which budget laptop for a student?", "anna");
        Shadows.shadowOf(screen).clickMenuItem(R.id.menu_report);
        Intent intent = Shadows.shadowOf(screen).getNextStartedActivity();
        // Robolectric records started activities without launching them, so the report screen is
        // built from the recorded intent.
        AppCompatActivity report = Robolectric.buildActivity(ReportThreadActivity.class, intent).setup().get();
        report.findViewById(R.id.report_send).performClick();
        // Sending without a reason must not reach the server, so the store's report list is still
        // empty.
        assertTrue(server.store().reports.isEmpty()); // no reason given

        ((EditText) report.findViewById(R.id.report_reason)).setText("Asked twice already.");
        report.findViewById(R.id.report_send).performClick();
        // Waiting for the report screen to finish ensures the send has completed before the store
        // is read.
        waitFor(report::isFinishing);
        Store.Report sent = server.store().reports.get(0);
        // The report targets thread 301 itself, not a comment.
        assertEquals(301L, sent.targetId);
        assertEquals("Asked twice already.", sent.reason);
    }

    @Test
    public void theAuthorsNameOpensTheirProfile() {
        // The expected author is read from the store before the screen opens. The first profile
        // image on screen belongs to this comment.
        Store.Comment first = server.store().comments(301, false, 1, 10).items.get(0);
        AppCompatActivity screen = open("Which budget laptop for a student?", null);
        waitFor(() -> comments(screen).contains(first.content));
        row(screen, R.id.user_image).performClick();
        Intent started = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), started.getComponent().getClassName());
        // An id of -1 would mean the extra is missing.
        assertEquals(first.userId, started.getLongExtra("com.seldera.apps.android.extra:user_id", -1));
    }

    @Test
    public void theReplyButtonOpensTheEditorOnAReplyToTheComment() {
        // The comment is fetched first so its id can be compared with the reply intent's extras.
        Store.Comment first = server.store().comments(301, false, 1, 10).items.get(0);
        AppCompatActivity screen = open("Which budget laptop for a student?", "anna");
        waitFor(() -> comments(screen).contains(first.content));
        row(screen, R.id.comment_reply_action).performClick();
        Intent started = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(PostCommentActivity.class.getName(), started.getComponent().getClassName());
        // The editor receives both the comment being replied to and its thread.
        assertEquals(first.id, started.getLongExtra("com.seldera.apps.android.extra:replying_to_comment_id", -1));
        assertEquals(301L, started.getLongExtra("com.seldera.apps.android.extra:thread_id", -1));
    }

    @Test
    public void theMenuReportsAnyCommentAndEditsTheMembersOwn() {
        // The first item is another member's comment and the second is the signed-in member's own.
        List<Store.Comment> all = server.store().comments(301, false, 1, 10).items; // ben's, then anna's
        AppCompatActivity screen = open("Which budget laptop for a student?", "anna");
        waitFor(() -> comments(screen).contains(all.get(1).content));
        // row() returns the first visible overflow button, which belongs to the other member's
        // comment. Its menu offers exactly one action.
        ListView actions = menu(row(screen, R.id.comment_overflow_action));
        assertEquals(1, actions.getCount());
        // The single action starts the comment report screen, carrying that comment's id.
        actions.performItemClick(null, 0, 0);
        Intent report = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ReportCommentActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(all.get(0).id, report.getLongExtra("com.seldera.apps.android.extra:comment_id", -1));

        RecyclerView list = screen.findViewById(R.id.recycler_view);
        View own = null;
        // The loop has no upper bound. It ends only when the member's own comment is among the
        // list's laid-out children, so that row must be on screen at this point.
        for (int i = 0; own == null; i++) {
            View row = list.getChildAt(i);
            // Rows without comment text, such as the header or the sort row, are skipped.
            if (row.findViewById(R.id.comment_content) != null && text(row, R.id.comment_content).equals(all.get(1).content)) {
                own = row.findViewById(R.id.comment_overflow_action);
            }
        }
        // On the member's own comment, the second action opens the editor.
        menu(own).performItemClick(null, 1, 1);
        Intent edit = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(PostCommentActivity.class.getName(), edit.getComponent().getClassName());
        // The editor is built from the recorded intent, just as the report screen was.
        AppCompatActivity editor = Robolectric.buildActivity(PostCommentActivity.class, edit).setup().get();
        EditText text = editor.findViewById(R.id.text_editor);
        // The editor's field shows only once the comment has loaded, and only then does it hold
        // the old text.
        waitFor(text::isShown);
        assertEquals(all.get(1).content, text.getText().toString());
        text.setText("Refurbished business models are the best value.");
        Shadows.shadowOf(editor).clickMenuItem(R.id.menu_validate);
        waitFor(editor::isFinishing);
        // The server's copy of the comment must carry the edited text after validation.
        assertEquals("Refurbished business models are the best value.", server.store().comment(all.get(1).id).content);
    }

    /** The list of actions of the dialog that tapping a comment's menu button shows. */
    private static ListView menu(View button) {
        // Idling the main looper lets the click's dialog show before it is read.
        button.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // This assumes the button shows an AppCompat AlertDialog with a list; any other dialog
        // type fails the cast.
        return ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /** The thread's screen, opened from its card in the home feed's newest threads (as member, if given). */
    static AppCompatActivity open(String title, String member) {
        // Opening from a home feed card builds the intent the app itself would use. Only
        // discussion threads fit here, because a DiscussionThreadActivity is built.
        ThreadListFragment page = openHome(NEW, member);
        card(page, title).performClick();
        Intent opened = Shadows.shadowOf(page.requireActivity()).getNextStartedActivity();
        AppCompatActivity screen = Robolectric.buildActivity(DiscussionThreadActivity.class, opened).setup().get();
        // The thread loads asynchronously. Its title in the header shows that the first answer has
        // been bound.
        waitFor(() -> text(screen.findViewById(R.id.content), R.id.thread_detail_title).equals(title));
        return screen;
    }

    /** The texts of the comments on the screen, top to bottom, scrolling through the list. */
    static List<String> comments(AppCompatActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        LinkedHashSet<String> texts = new LinkedHashSet<>();
        // The item count is read again on every pass, so rows added while scrolling, such as a
        // loaded page, are also visited.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            // Idling after each scroll makes the layout manager lay out and bind that position
            // before it is looked up.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            View row = list.getLayoutManager().findViewByPosition(position);
            // Positions that were not laid out come back null. Rows without comment text are
            // header, gap or sort rows.
            if (row != null && row.findViewById(R.id.comment_content) != null) {
                texts.add(text(row, R.id.comment_content));
            }
        }
        // The LinkedHashSet keeps the order in which texts were first seen, top to bottom, and
        // counts a repeated text once.
        return new ArrayList<>(texts);
    }

    /** The first row of the list that shows a view of id, scrolled into view. */
    static View row(AppCompatActivity screen, int id) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The list stays scrolled to the match, so a click on the returned view lands on a bound
        // view.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            View row = list.getLayoutManager().findViewByPosition(position);
            // Views that are present but gone or invisible are passed over, so the match is the
            // first row actually showing that view.
            if (row != null && row.findViewById(id) != null && row.findViewById(id).getVisibility() == View.VISIBLE) {
                // This returns the matching view inside the row, not the row itself.
                return row.findViewById(id);
            }
        }
        // Callers inside waitFor may catch this error to mean the row has not shown yet.
        throw new AssertionError("No row with " + screen.getResources().getResourceName(id));
    }
}

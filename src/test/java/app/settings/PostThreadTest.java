/*
 * Robolectric tests of the feedback thread form, signed in as a member and checked against the API
 * server's store inherited from ApiServerSetup. Two tests post a new thread, with and without a
 * title, and one edits an existing thread. The helpers for opening a form, typing, posting and
 * finding text are static and package-visible, so PostDealTest calls them too.
 */
package app.settings;

import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.dispatch2.AppComponent;

import com.pelnono.apps.android.app.activity.PostFeedbackThreadActivity;
import com.pelnono.apps.android.presentation.MainActivity;
import com.pelnono.apps.android.presentation.submissionform.PostThreadActivity;
import com.pelnono.presentation.submissionform.SubmissionFormNavigationSource;
import com.pelnono.presentation.thread.ThreadType;
import com.seldera.apps.android.R;

import domain.ConsentRepository;

import java.util.ArrayList;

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

import start.MemberSignIn;
import start.ApiServerSetup;
import stubs.api.ApiServer;

/** Posting threads through the forms, signed in as anna (user 1), against the stand-in REST API. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PostThreadTest extends ApiServerSetup {

    @Test
    public void aFeedbackThreadWithoutTitleIsRefusedAndNothingIsSent() {
        // Counted before opening, so the final check shows the refused post added no thread.
        int before = server.store().threadCount(1);
        PostThreadActivity screen = openForm(ThreadType.FEEDBACK);
        // Only the description is filled, leaving the title to fail the form's check.
        type(screen, R.id.thread_description, "The app forgets my filters.");
        post(screen);
        // The title error must show as text somewhere in the window.
        assertTrue(shows(screen, screen.getString(R.string.post_discussion_feedback_thread_error_title)));
        assertEquals(before, server.store().threadCount(1));
    }

    @Test
    public void aPostedFeedbackThreadReachesTheServer() {
        int before = server.store().threadCount(1);
        PostThreadActivity screen = openForm(ThreadType.FEEDBACK);
        type(screen, R.id.thread_title, "Filters are forgotten");
        type(screen, R.id.thread_description, "The app forgets my filters.");
        post(screen);
        // Waits for the server to store the thread, then for the form to close.
        waitFor(() -> server.store().threadCount(1) == before + 1);
        waitFor(screen::isFinishing);
    }

    @Test
    public void theAuthorEditsTheirFeedbackThreadUnderItsEditLock() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // This test signs in as ben, the member it edits thread 401 as.
        MemberSignIn.signIn(main, "ben@example.org", "ben-secret");
        // As the thread screen's edit command opens it
        Intent edit = new Intent().setClassName(main, PostFeedbackThreadActivity.class.getName())
                .putExtra("com.seldera.apps.android.extra:thread_id", 401L)
                .putExtra("com.seldera.apps.android.extra:thread_type_id", 4L);
        PostFeedbackThreadActivity screen = Robolectric.buildActivity(PostFeedbackThreadActivity.class, edit).setup().get();
        // Waits until the stored title has been loaded into the field, so typing replaces a loaded
        // value.
        waitFor(() -> screen.findViewById(R.id.thread_title) != null
                && "Dark mode for the app".contentEquals(((EditText) screen.findViewById(R.id.thread_title)).getText()));
        type(screen, R.id.thread_title, "Dark mode for the whole app");
        post(screen);
        waitFor(() -> "Dark mode for the whole app".equals(server.store().thread(401).title));
        waitFor(screen::isFinishing);
    }

    /** The member's New thread screen for the type, as the app opens it, once the form is ready. */
    static PostThreadActivity openForm(ThreadType type) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        MemberSignIn.signIn(main, "anna@example.org", "anna-secret");
        // The launcher only records the form's start; the screen is then built from that recorded
        // intent.
        PostThreadActivity.launcher.start(main, type, SubmissionFormNavigationSource.NONE, null);
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        PostThreadActivity screen = Robolectric.buildActivity(PostThreadActivity.class, started).setup().get();
        // The form counts as ready once the content is visible, the title field exists and its
        // grandparent is visible.
        waitFor(() -> screen.findViewById(R.id.content).getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.thread_title) != null
                && ((View) screen.findViewById(R.id.thread_title).getParent().getParent()).getVisibility() == View.VISIBLE);
        return screen;
    }

    /**
     * Sets the text straight on the field, with no key events; the cast fails if the id is not an
     * EditText.
     */
    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Taps Post in the screen's menu. */
    static void post(Activity screen) {
        // Taps Post, then runs the main looper's pending work, so checks, messages and started
        // requests have happened before the caller asserts.
        Shadows.shadowOf(screen).clickMenuItem(R.id.menu_post);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches the whole window; TextView matching ignores case and also accepts the text inside a
     * longer one.
     */
    static boolean shows(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}

/*
 * Checks the full screen editors against the API server while signed in. A draft typed in a
 * thread's composer carries over into PostCommentActivity through the expand button, and the
 * posted comment reaches the store and shows in the thread once the editor's result is handed
 * back. A blank comment leaves the validate item disabled and posts nothing. An update written in
 * PostThreadUpdateActivity, opened from the thread menu, is stored with its priority flag. Each
 * editor is built by hand from the intent the thread screen recorded.
 */
package com.pelnono.presentation.home;

import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static com.pelnono.presentation.home.ThreadCommentsTest.comments;
import static com.pelnono.presentation.home.ThreadCommentsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.pelnono.apps.android.app.activity.PostCommentActivity;
import com.pelnono.apps.android.app.activity.PostThreadUpdateActivity;
import com.seldera.apps.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import start.ApiServerSetup;
import stubs.api.Store;

/** The full screen editors: a comment (PostCommentActivity, from the thread composer), an update (PostThreadUpdateActivity, from the thread menu). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RichContentEditorsTest extends ApiServerSetup {

    @Test
    public void aCommentPostedInTheEditorReachesTheServerAndShowsInTheThread() {
        AppCompatActivity screen = open("Which budget laptop for a student?", "anna");
        ((EditText) screen.findViewById(R.id.text)).setText("Battery");
        // expand returns the recorded request; its intent carries the composer's draft into the
        // editor.
        ShadowActivity.IntentForResult opened = expand(screen);
        AppCompatActivity editor = Robolectric.buildActivity(PostCommentActivity.class, opened.intent).setup().get();
        EditText text = editor.findViewById(R.id.text_editor);
        // The text field is shown only once the editor has finished its setup on the looper.
        waitFor(text::isShown);
        assertEquals("Battery", text.getText().toString());

        text.append(" life matters too.");
        Shadows.shadowOf(editor).clickMenuItem(R.id.menu_validate);
        // Validating posts the comment and then finishes the editor, so waiting for isFinishing
        // means the store now holds it as the first item listed for thread 301.
        waitFor(editor::isFinishing);
        assertEquals("Battery life matters too.", server.store().comments(301, true, 1, 1).items.get(0).content);
        // Robolectric does not return results by itself, so the editor's result code and intent
        // are delivered to the thread screen by hand; only after that does the thread list the new
        // comment.
        Shadows.shadowOf(screen).receiveResult(opened.intent, Shadows.shadowOf(editor).getResultCode(),
                Shadows.shadowOf(editor).getResultIntent());
        waitFor(() -> comments(screen).contains("Battery life matters too."));
    }

    @Test
    public void anEmptyCommentIsRefused() {
        AppCompatActivity screen = open("Which budget laptop for a student?", "anna");
        int before = server.store().commentCount(301);
        AppCompatActivity editor = Robolectric.buildActivity(PostCommentActivity.class, expand(screen).intent).setup().get();
        EditText text = editor.findViewById(R.id.text_editor);
        waitFor(text::isShown);
        // Whitespace only counts as empty.
        text.setText("   ");
        Toolbar toolbar = editor.findViewById(R.id.toolbar);
        // The toolbar's menu is inflated on the looper, so the test waits for the validate item
        // before reading its state.
        waitFor(() -> toolbar.getMenu().findItem(R.id.menu_validate) != null);
        assertFalse(toolbar.getMenu().findItem(R.id.menu_validate).isEnabled());

        // The disabled item is clicked anyway; one looper turn later the editor must still be open
        // and the store's comment count unchanged.
        Shadows.shadowOf(editor).clickMenuItem(R.id.menu_validate);
        waitFor(() -> true);
        assertFalse(editor.isFinishing());
        assertEquals(before, server.store().commentCount(301));
    }

    @Test
    public void anUpdatePostedInTheEditorReachesTheServer() {
        AppCompatActivity screen = open("Best time of year to book flights?", "anna");
        Shadows.shadowOf(screen).clickMenuItem(R.id.menu_post_thread_update);
        Intent intent = Shadows.shadowOf(screen).getNextStartedActivity();
        AppCompatActivity editor = Robolectric.buildActivity(PostThreadUpdateActivity.class, intent).setup().get();
        EditText text = editor.findViewById(R.id.text_editor);
        waitFor(text::isShown);
        text.setText("Prices went down in March.");
        ((SwitchCompat) editor.findViewById(R.id.priority_update)).setChecked(true);
        Shadows.shadowOf(editor).clickMenuItem(R.id.menu_validate);
        waitFor(editor::isFinishing);
        // The first update the store lists for thread 302 is taken as the one just posted.
        Store.ThreadPost update = server.store().threadPosts("update", 302).get(0);
        assertEquals("Prices went down in March.", update.content);
        assertTrue(update.priority);
    }

    /** Taps the composer's expand button; the full screen editor is asked for. */
    private static ShadowActivity.IntentForResult expand(AppCompatActivity screen) {
        screen.findViewById(R.id.expand).performClick();
        // The composer opens the editor for a result, so the request is read from the
        // started-for-result queue rather than the plain started activities.
        ShadowActivity.IntentForResult opened = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PostCommentActivity.class.getName(), opened.intent.getComponent().getClassName());
        return opened;
    }
}

/*
 * Drives the private-message screens from one to the next. The threads list's floating button
 * records a start of the new-conversation form, and the form is then built from that same recorded
 * intent. With text typed in the form, a back press must show the exit dialog and leave the form
 * open.
 */
package com.seldera.apps.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.seldera.apps.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The older version's screens, as they start one another. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    @Test
    public void theMessageBoxesButtonOpensANewConversationThatAsksBeforeLeavingAWrittenMessage() {
        Activity boxes = Robolectric.buildActivity(PrivateMessageThreadsActivity.class).setup().get();
        boxes.findViewById(R.id.fab).performClick();
        // Pops the intent that the click recorded, so the form gets the extras that the list sent.
        Intent started = Shadows.shadowOf(boxes).getNextStartedActivity();
        assertEquals(PostPrivateMessageThreadActivity.class.getName(), started.getComponent().getClassName());

        FragmentActivity form = Robolectric.buildActivity(PostPrivateMessageThreadActivity.class, started).setup().get();
        EditText message = form.findViewById(R.id.post_private_message_text);
        message.setText("Is it still for sale?");
        form.onBackPressed();
        // Lets the dialog's fragment transaction commit, so that findFragmentByTag can see it.
        ShadowLooper.idleMainLooper();
        assertNotNull(form.getSupportFragmentManager().findFragmentByTag("ExitDialogFragment"));
        // Shows that the back press was held rather than closing the form.
        assertFalse(form.isFinishing());
    }
}

/*
 * Robolectric tests of a conversation opened from anna's inbox: reading it, replying, selecting
 * messages, refusing an empty message, and deleting it. Before each test, the class starts its own
 * API server, points the app at that server's base address through a system property, grants the
 * notification permission, and records consent. After each test, the property is cleared and the
 * server stopped. openFirst opens the first conversation in the inbox and waits for its messages,
 * and reply sends text and waits until the list shows it.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch2.AppComponent;

import com.pelnono.apps.android.app.activity.ConversationActivity;
import com.pelnono.apps.android.presentation.MainActivity;
import com.seldera.apps.android.R;

import domain.ConsentRepository;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import stubs.api.ApiServer;
import stubs.api.Conversations;

/** A conversation opened from the inbox: its messages, a reply, an empty one, deleting it. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {
    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = ApiServer.start(0);
        // The app takes its API base address from this property, so it is set before any screen is
        // built.
        System.setProperty(AppComponent.API_BASE_URL_PROPERTY, server.baseUrl());
        Application application = RuntimeEnvironment.getApplication();
        // The permission is granted before the app runs, so the app sees notification permission
        // as already held.
        Shadows.shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        new ConsentRepository(application).setConsentGiven();
    }

    @After
    public void stop() {
        // Clearing the property keeps the address of a stopped server from reaching the next test.
        System.clearProperty(AppComponent.API_BASE_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void openingShowsTheMessagesAndMarksTheConversationRead() {
        ConversationActivity conversation = openFirst();
        List<String> texts = InboxTest.texts(conversation.findViewById(R.id.recycler_view));
        assertEquals("Could you share the voucher for the bookshop?", texts.get(0));
        // Opening the conversation adds member 1 to those who have read conversation 3.
        assertTrue(server.store().conversations.get(3, 1).readBy.contains(1L));
        // One unread conversation remains in member 1's inbox.
        assertEquals(1, server.store().conversations.unreadCount(1));
    }

    @Test
    public void aReplyReachesTheServerAndShowsInTheConversation() {
        ConversationActivity conversation = openFirst();
        EditText input = reply(conversation, "Here it is: BOOK10");

        List<Conversations.Message> messages = server.store().conversations.get(3, 1).messages;
        assertEquals("Here it is: BOOK10", messages.get(messages.size() - 1).content);
        // The stored reply is the last message, sent by member 1.
        assertEquals(1L, messages.get(messages.size() - 1).userId);
        // The reply field is emptied once the message is sent.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void aLongTapSelectsThatMessageAlone() {
        ConversationActivity conversation = openFirst();
        reply(conversation, "Here it is: BOOK10");
        RecyclerView list = conversation.findViewById(R.id.recycler_view);

        // dmitri's message, then anna's own
        list.getChildAt(0).performLongClick();
        // Runs the selection's posted work before the next long tap.
        InboxTest.idle();
        list.getChildAt(list.getChildCount() - 1).performLongClick();
        InboxTest.idle();
        // The second long tap moves the selection, so only the last row stays activated.
        assertFalse(list.getChildAt(0).isActivated());
        assertTrue(list.getChildAt(list.getChildCount() - 1).isActivated());
    }

    @Test
    public void anEmptyMessageIsRefused() {
        ConversationActivity conversation = openFirst();
        EditText input = conversation.findViewById(R.id.text);
        // Text made only of spaces and a line break counts as empty.
        input.setText("   \n ");
        assertFalse(conversation.findViewById(R.id.submit).isEnabled());
        // The tap is tried even on the disabled button, to show that nothing gets sent.
        conversation.findViewById(R.id.submit).performClick();
        InboxTest.idle();

        // The conversation still holds only its original message.
        assertEquals(1, server.store().conversations.get(3, 1).messages.size());
    }

    @Test
    public void deletingTheConversationRemovesIt() {
        ConversationActivity conversation = openFirst();
        conversation.onOptionsItemSelected(new RoboMenuItem(R.id.menu_delete));
        InboxTest.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        InboxTest.waitFor(conversation::isFinishing);

        // The screen finishes with this result code after the deletion.
        assertEquals(61454, Shadows.shadowOf(conversation).getResultCode());
        assertEquals(2, server.store().conversations.inbox(1).size());
        // Two conversations remain, and conversation 3 is not among them.
        assertFalse(server.store().conversations.inbox(1).stream().anyMatch(c -> c.id == 3));
    }

    /** Opens anna's inbox and taps its first conversation (dmitri's, unread); the screen, its messages shown. */
    private static ConversationActivity openFirst() {
        MainActivity main = InboxTest.openInbox("anna@example.org", "anna-secret");
        ((ViewGroup) main.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        // The wait ends once the conversation's list holds at least one message.
        InboxTest.waitFor(() -> ((RecyclerView) conversation.findViewById(R.id.recycler_view)).getChildCount() > 0);
        return conversation;
    }

    /** Sends text from the conversation's reply field and waits until its list shows it; returns the field. */
    private static EditText reply(ConversationActivity conversation, String text) {
        EditText input = conversation.findViewById(R.id.text);
        input.setText(text);
        conversation.findViewById(R.id.submit).performClick();
        // Sending is asynchronous; the wait ends when the sent text shows in the list.
        InboxTest.waitFor(() -> InboxTest.texts(conversation.findViewById(R.id.recycler_view)).contains(text));
        return input;
    }
}

package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch2.AppComponent;

import com.pelnono.apps.android.app.activity.ChooseMessageRecipientActivity;
import com.pelnono.apps.android.app.activity.ConversationActivity;
import com.pelnono.apps.android.app.activity.PostMessageActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.pelnono.apps.android.presentation.MainActivity;
import com.seldera.apps.android.R;

import domain.ConsentRepository;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;

import start.MemberSignIn;
import stubs.api.ApiServer;
import stubs.api.Conversations;

/** The inbox of a signed-in member, its conversations and messages, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {
    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = ApiServer.start(0);
        System.setProperty(AppComponent.API_BASE_URL_PROPERTY, server.baseUrl());
        Application application = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        new ConsentRepository(application).setConsentGiven();
    }

    @After
    public void stop() {
        System.clearProperty(AppComponent.API_BASE_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void inboxListsTheMembersConversationsWithTheUnreadCount() {
        MainActivity main = openInbox("anna@example.org", "anna-secret");

        RecyclerView list = main.findViewById(R.id.recycler_view);
        List<String> rows = texts(list);
        // The latest updated first: dmitri (1 hour ago), ben (3 hours), chloe (48 hours).
        assertEquals("dmitri", rows.get(0));
        assertEquals("ben", rows.get(2));
        assertEquals("chloe", rows.get(4));
        assertEquals(6, rows.size());
        // Two unread: dmitri's and ben's last messages.
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation_view);
        assertEquals(2, navigation.getBadge(R.id.bottom_item_inbox).getNumber());
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals("2", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_counter)).getText().toString());
    }

    @Test
    public void aNewMessageToASearchedMemberStartsAConversation() {
        ChooseMessageRecipientActivity chooser = openRecipientChooser();
        // The server finds ben, chloe and eva by "e"; only a name that starts with it is suggested.
        ((TextView) chooser.findViewById(R.id.recipient_username)).setText("e");
        // The search goes to the server once the typing has settled.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView suggestions = chooser.findViewById(R.id.recycler_view);
        waitFor(() -> suggestions.getChildCount() > 0);
        assertEquals(List.of("eva"), texts(suggestions));

        suggestions.getChildAt(0).performClick();
        Intent write = Shadows.shadowOf(chooser).getNextStartedActivity();
        PostMessageActivity post = Robolectric.buildActivity(PostMessageActivity.class, write).setup().get();
        idle();
        View send = post.findViewById(R.id.submit);
        // An empty or blank message is refused: the send button stays off.
        ((TextView) post.findViewById(R.id.text)).setText("  ");
        assertFalse(send.isEnabled());
        ((TextView) post.findViewById(R.id.text)).setText("Hello Eva, fancy a group order?");
        send.performClick();
        waitFor(post::isFinishing);
        // The conversation that the message started opens in the form's place.
        Intent open = Shadows.shadowOf(post).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());

        List<Conversations.Conversation> evas = server.store().conversations.inbox(5);
        assertEquals(1, evas.size());
        assertEquals(1L, evas.get(0).other(5));
        assertEquals("Hello Eva, fancy a group order?", evas.get(0).messages.get(0).content);
    }

    @Test
    public void aNameTypedOverBeforeItsSearchIsSearchedWhenTypedAgain() {
        ChooseMessageRecipientActivity chooser = openRecipientChooser();
        TextView recipient = chooser.findViewById(R.id.recipient_username);
        RecyclerView suggestions = chooser.findViewById(R.id.recycler_view);
        // "b" is typed over by "e" before the typing settles: only "e" goes to the server.
        recipient.setText("b");
        recipient.setText("e");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> texts(suggestions).contains("eva"));

        recipient.setText("b");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> texts(suggestions).contains("ben"));
        assertEquals(List.of("ben"), texts(suggestions));
    }

    /** Signs anna in and opens the recipient chooser from the inbox's New message. */
    private static ChooseMessageRecipientActivity openRecipientChooser() {
        MainActivity main = openInbox("anna@example.org", "anna-secret");
        main.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.menu_start_new_conversation));
        Intent choose = Shadows.shadowOf(main).getNextStartedActivity();
        ChooseMessageRecipientActivity chooser = Robolectric.buildActivity(ChooseMessageRecipientActivity.class, choose).setup().get();
        idle();
        return chooser;
    }

    /** Signs the member in and opens the inbox tab of the bottom navigation, once its list shows. */
    static MainActivity openInbox(String email, String password) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        MemberSignIn.signIn(main, email, password);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.bottom_item_inbox);
        waitFor(() -> main.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildCount() > 0);
        return main;
    }

    /** Runs the main looper until the condition holds, while the loaders work in the background. */
    static void waitFor(BooleanSupplier condition) {
        for (int wait = 0; wait < 400 && !condition.getAsBoolean(); wait++) {
            idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        assertTrue("Timed out", condition.getAsBoolean());
    }

    /** The texts that the view shows, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}

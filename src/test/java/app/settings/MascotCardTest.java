/*
 * Opens the mascot card screen for a member signed in from the launcher, then checks the prize it
 * shows and the catch recorded in the server store. One test opens the card by a campaign id extra
 * and the other by a prize id extra. Each test waits for the immediate prize card to become
 * visible before reading the titles.
 */
package app.settings;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelnono.apps.android.app.activity.MascotcardActivity;
import com.pelnono.apps.android.presentation.MainActivity;
import com.seldera.apps.android.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.ApiServerSetup;
import start.MemberSignIn;

/** The mascot card of a signed-in member: it catches the prize on the server and shows the card that the server gives. */
@RunWith(RobolectricTestRunner.class)
public class MascotCardTest extends ApiServerSetup {

    @Test
    public void theCardShowsThePrizeThatTheServerGives() {
        // The card is opened only after sign-in, so it runs with the member already signed in.
        signInFromTheLauncher();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MascotcardActivity.class)
                .putExtra("com.seldera.apps.android.extra:campaign_id", "winter");
        MascotcardActivity card = Robolectric.buildActivity(MascotcardActivity.class, intent).setup().get();
        // The titles are read only once the prize card is visible, so the screen has shown the
        // prize by then.
        InboxTest.waitFor(() -> card.findViewById(R.id.fragment_mascotcard_immediate_prize_card).getVisibility() == View.VISIBLE);
        assertEquals("You caught the mascot!", ((TextView) card.findViewById(R.id.fragment_mascotcard_title)).getText().toString());
        assertEquals("10€ voucher at Gadget Hub",
                ((TextView) card.findViewById(R.id.fragment_mascotcard_immediate_prize_card_title)).getText().toString());
        // The store must list exactly one catch, prize 1, under id 7.
        assertEquals(List.of(1L), server.store().prizes.caughtBy(7));
    }

    @Test
    public void aCardOpenedForAPrizeCatchesThatPrize() {
        signInFromTheLauncher();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MascotcardActivity.class)
                .putExtra("com.seldera.apps.android.extra:prize_id", 7L);
        MascotcardActivity card = Robolectric.buildActivity(MascotcardActivity.class, intent).setup().get();
        // The wait also ends if the card finishes, so a card that closes does not hold the test
        // for the whole wait. The assertions below then decide the outcome.
        InboxTest.waitFor(() -> card.isFinishing()
                || card.findViewById(R.id.fragment_mascotcard_immediate_prize_card).getVisibility() == View.VISIBLE);
        assertEquals("10€ voucher at Gadget Hub",
                ((TextView) card.findViewById(R.id.fragment_mascotcard_immediate_prize_card_title)).getText().toString());
        // The same store check as in the campaign test: one catch, prize 1, under id 7.
        assertEquals(List.of(1L), server.store().prizes.caughtBy(7));
    }

    /** Opens the app from its launcher and signs anna in there. */
    private static void signInFromTheLauncher() {
        // A launcher intent for MainActivity, so the app starts as it would from the home screen
        // before sign-in.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Runs pending main-looper work so the main screen is settled before sign-in.
        InboxTest.idle();
        MemberSignIn.signIn(main, "anna", "anna-secret");
    }
}

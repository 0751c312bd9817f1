/*
 * Robolectric tests that drive the deal form through the app's own screens while signed in, then
 * check the result in the API server's store inherited from ApiServerSetup. Robolectric only
 * records the activities and services a screen starts, so the helpers build each started screen
 * from its recorded intent and hand chooser and editor results back to the form themselves. The
 * first two tests open a new form from the home screen's floating button. The third opens an
 * existing deal for editing and follows its edit lock from the save to its release once the screen
 * is destroyed.
 */
package app.settings;

import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.form.InputSource;
import app.thread.ui.ThreadListFragment;

import com.pelnono.apps.android.app.activity.CountrySelectionActivity;
import com.pelnono.apps.android.app.activity.EditThreadDescriptionActivity;
import com.pelnono.apps.android.app.activity.GroupSelectionActivity;
import com.pelnono.apps.android.app.activity.PostDealThreadActivity;
import com.pelnono.apps.android.presentation.MainActivity;
import com.seldera.apps.android.app.service.UnlockDealEditService;
import com.pelnono.presentation.home.HomeFeedTest;
import com.pelnono.apps.android.presentation.submissionform.PostThreadActivity;
import com.seldera.apps.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import start.ApiServerSetup;
import start.MemberSignIn;

/** Posting a deal from the home screen's Post a deal, signed in as anna (user 1), against the stand-in REST API. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PostDealTest extends ApiServerSetup {

    @Test
    public void aDealWithoutTitleIsRefusedWithItsMessageAndNothingIsSent() {
        // The count of user 1's threads before posting; the last assertion compares against it to
        // show the refused post sent nothing.
        int before = server.store().threadCount(1);
        PostThreadActivity screen = openDealForm();
        // Posts with every field left empty, so the form's own checks answer.
        PostThreadTest.post(screen);
        PostDealThreadFragment form = form(screen);
        // The title error is read from the view model's title state rather than searched for on
        // the screen.
        assertEquals(screen.getString(R.string.post_deal_thread_error_title), form.viewModel.getTitle().getValue().getError());
        // The description error, by contrast, must appear as text somewhere in the window.
        assertTrue(PostThreadTest.shows(screen, screen.getString(R.string.post_deal_thread_error_description)));
        assertEquals(before, server.store().threadCount(1));
    }

    @Test
    public void aPostedDealReachesTheServerAndShowsInTheNewFeed() {
        PostThreadActivity screen = openDealForm();
        PostDealThreadFragment form = form(screen);
        PostThreadTest.type(screen, R.id.post_deal_thread_link, "https://www.shop.example/kettle");
        // The link check answers asynchronously; the test goes on only once its label reports the
        // link as working.
        waitFor(() -> "The link works.".contentEquals(((android.widget.TextView) screen.findViewById(R.id.post_deal_thread_validate_url_text)).getText()));
        // The Compose fields hand what is typed to the form's view model
        form.viewModel.setTitle("Steel kettle, 1.7 l", InputSource.USER_INPUT);
        form.viewModel.setPrice("19.99", InputSource.USER_INPUT);
        describe(screen, "Boils fast, and quiet.");
        // The group and the origin country are picked in their chooser screens by the text of
        // their rows.
        choose(screen, R.id.thread_group, GroupSelectionActivity.class, "Travel");
        choose(screen, R.id.post_deal_thread_dispatched_from, CountrySelectionActivity.class, "Belgium");
        // Counted just before posting, so the wait below sees exactly the one new thread.
        int before = server.store().threadCount(1);
        PostThreadTest.post(screen);
        waitFor(() -> server.store().threadCount(1) == before + 1);
        // The form opens the posted deal once the server's answer is read.
        Intent[] posted = new Intent[1];
        // Started intents are taken off in order until one carries a thread id; the one-element
        // array lets the lambda hand that intent out, since a lambda may capture only effectively
        // final locals.
        waitFor(() -> (posted[0] = Shadows.shadowOf(screen).getNextStartedActivity()) != null
                && posted[0].hasExtra("com.seldera.apps.android.extra:thread_id"));
        // The id from that intent finds the stored thread, so the asserts check what the server
        // received rather than what the form shows; -1 is only the fallback for a missing extra,
        // which the wait above rules out.
        stubs.api.Store.Thread deal = server.store().thread(posted[0].getLongExtra("com.seldera.apps.android.extra:thread_id", -1L));
        assertEquals("https://www.shop.example/kettle", deal.productUrl);
        // The price typed as the text "19.99" arrives as a number.
        assertEquals(Double.valueOf(19.99), deal.price);
        assertEquals(Long.valueOf(3L), deal.groupId);
        // The country chosen by its name, Belgium, is stored as its code.
        assertEquals("BE", deal.countryCode);
        // Opens the home screen again and waits until the posted title is listed in its feed.
        ThreadListFragment page = HomeFeedTest.openHome(2);
        waitFor(() -> HomeFeedTest.titles(page).contains("Steel kettle, 1.7 l"));
    }

    @Test
    public void theAuthorEditsTheirDealUnderItsEditLockAndGivesItBack() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        MemberSignIn.signIn(main, "anna@example.org", "anna-secret");
        // As the thread screen's edit command opens it
        Intent edit = new Intent().setClassName(main, PostDealThreadActivity.class.getName())
                .putExtra("com.seldera.apps.android.extra:thread_id", 102L)
                .putExtra("com.seldera.apps.android.extra:thread_type_id", 1L);
        // The controller is kept so the screen can be destroyed later, which is what starts the
        // unlock.
        org.robolectric.android.controller.ActivityController<PostDealThreadActivity> controller =
                Robolectric.buildActivity(PostDealThreadActivity.class, edit).setup();
        PostDealThreadActivity screen = controller.get();
        // Unlike form(), the fragment here is found by tag in the activity's own fragment manager.
        PostDealThreadFragment form = (PostDealThreadFragment) screen.getSupportFragmentManager().findFragmentByTag("PostDealThreadFragment");
        // Waits until the deal's stored title has reached the view model, so the change below
        // replaces a loaded value.
        waitFor(() -> "Organic vegetable box, 5 kg".equals(form.viewModel.getTitle().getValue().getText()));
        form.viewModel.setTitle("Organic vegetable box, 6 kg", InputSource.USER_INPUT);
        PostThreadTest.post(screen);
        waitFor(() -> "Organic vegetable box, 6 kg".equals(server.store().thread(102).title));
        // The screen finishes once the save has been answered.
        waitFor(screen::isFinishing);
        // The lock is still held after the save and the finish; only destroying the screen gives
        // it back.
        assertTrue(server.store().editLocks.containsKey(102L));
        // Left, the screen gives the edit lock back.
        controller.destroy();
        // Started services are taken off in order until the unlock service's intent turns up; if
        // none was started, unlock becomes null and the test stops with an exception.
        Intent unlock;
        do {
            unlock = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!UnlockDealEditService.class.getName().equals(unlock.getComponent().getClassName()));
        // The service is created by hand and given the recorded intent with start id 1, because
        // Robolectric does not run started services.
        UnlockDealEditService service = Robolectric.buildService(UnlockDealEditService.class, unlock).create().get();
        service.onStartCommand(unlock, 0, 1);
        // Waits for the server to drop the deal's lock.
        waitFor(() -> !server.store().editLocks.containsKey(102L));
    }

    /** The home screen's Post a deal, as the member taps it, once the form is ready. */
    static PostThreadActivity openDealForm() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        MemberSignIn.signIn(main, "anna@example.org", "anna-secret");
        // Tapping the floating button only records the form's intent, from which the form screen
        // is then built.
        main.findViewById(R.id.floating_action_button).performClick();
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        PostThreadActivity screen = Robolectric.buildActivity(PostThreadActivity.class, started).setup().get();
        // The form counts as ready once the link field exists and its third ancestor is shown.
        waitFor(() -> screen.findViewById(R.id.post_deal_thread_link) != null
                && ((View) screen.findViewById(R.id.post_deal_thread_link).getParent().getParent().getParent()).isShown());
        return screen;
    }

    /**
     * The deal form fragment, found in the child fragment manager of the fragment in R.id.content
     * under R.id.thread_form; the cast fails if another kind of form is shown there.
     */
    static PostDealThreadFragment form(PostThreadActivity screen) {
        return (PostDealThreadFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content)
                .getChildFragmentManager().findFragmentById(R.id.thread_form);
    }

    /** Taps the description and writes the text in the description editor that it opens, whose answer the form takes. */
    public static void describe(Activity screen, String text) {
        screen.findViewById(R.id.post_deal_thread_description).performClick();
        // The tap records a start for result; its intent both builds the editor and later pairs
        // the answer with the request.
        ShadowActivity.IntentForResult editor = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        Activity editing = Robolectric.buildActivity(EditThreadDescriptionActivity.class, editor.intent).setup().get();
        waitFor(() -> editing.findViewById(R.id.text_editor) != null);
        ((EditText) editing.findViewById(R.id.text_editor)).setText(text);
        // Validating in the editor's menu sets its result and finishes it.
        Shadows.shadowOf(editing).clickMenuItem(R.id.menu_validate);
        waitFor(editing::isFinishing);
        ShadowActivity answer = Shadows.shadowOf(editing);
        // The editor's result code and intent are delivered to the form by hand, as Robolectric
        // does not return results itself.
        Shadows.shadowOf(screen).receiveResult(editor.intent, answer.getResultCode(), answer.getResultIntent());
        // The description field must now show the text, which proves the form took the answer.
        assertEquals(text, ((EditText) screen.findViewById(R.id.post_deal_thread_description)).getText().toString());
    }

    /** Taps the form's field, and in the chooser that it opens the row that shows text, whose answer the form takes. */
    private static void choose(Activity screen, int field, Class<? extends Activity> chooserClass, String text) {
        screen.findViewById(field).performClick();
        ShadowActivity.IntentForResult chooser = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        Activity choices = Robolectric.buildActivity(chooserClass, chooser.intent).setup().get();
        ViewGroup list = choices.findViewById(R.id.recycler_view);
        View[] row = new View[1];
        // The rows appear once the chooser has loaded them, so the search is retried until a row
        // shows the text; the array carries the row out of the lambda.
        waitFor(() -> (row[0] = row(list, text)) != null);
        // Tapping the row sets the chooser's result.
        row[0].performClick();
        ShadowActivity chosen = Shadows.shadowOf(choices);
        // Hands the chooser's answer to the form, as for the description.
        Shadows.shadowOf(screen).receiveResult(chooser.intent, chosen.getResultCode(), chosen.getResultIntent());
    }

    /**
     * Returns the first child of the list whose subtree holds a view matching text, or null if
     * none does; TextView matching ignores case and accepts the text inside a longer one, so
     * "Travel" would also match a row reading "Travel insurance".
     */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // A new list per child, so a match is credited to that child only.
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}

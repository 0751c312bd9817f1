/*
 * Exercises the home screen's thread lists against the API server that ApiServerSetup runs, and
 * provides helpers that other tests reuse. openHome builds MainActivity, signs in a seed member if
 * one is given, switches the pager to a tab and waits until that tab's ThreadListFragment shows
 * threads or its empty view. card scrolls the RecyclerView until a row with a given title is laid
 * out, and titles, rowTitles, text and shows read what is on screen. waitFor drives the main
 * looper until a condition holds. Assertions compare what the UI shows, and which activities it
 * starts, with the server's Store, which some tests also change directly.
 */
package com.pelnono.presentation.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch2.AppComponent;
import app.pricecomparison.PartnerBottomSheetFragment;
import app.thread.ui.ThreadListFragment;

import com.pelnono.apps.android.app.activity.DealThreadActivity;
import com.pelnono.apps.android.app.activity.DiscussionThreadActivity;
import com.pelnono.apps.android.presentation.MainActivity;
import com.seldera.apps.android.R;

import domain.ConsentRepository;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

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

import start.MemberSignIn;
import start.ApiServerSetup;
import stubs.api.ApiServer;

/**
 * The home tab's feed against the stand-in REST API, signed in as anna (user 1): its threads, and
 * the banners and sponsored thread that the server places among them; a thread's screen opened from its card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class HomeFeedTest extends ApiServerSetup {
    /**
     * Tab positions passed to switchToTab; openHome finds the page fragment by the tag "f"
     * followed by this number.
     */
    private static final int HOTTEST = 1;
    private static final int NEW = 2;

    @Test
    public void theFeedShowsTheServedThreads() {
        ThreadListFragment page = openHome(HOTTEST);
        // titles reads only the rows currently laid out and skips rows without a thread card
        // title, so index 0 is the first thread card on screen, not the first adapter row.
        List<String> titles = titles(page);
        assertEquals("20% off everything at Book Barn", titles.get(0));
        assertTrue(titles.contains("Organic vegetable box, 5 kg"));
        assertFalse(titles.contains("Noise-cancelling headphones NC700")); // posted before the day's time frame
    }

    @Test
    public void votingFromTheListChangesTheTemperatureOnTheServer() {
        ThreadListFragment page = openHome(HOTTEST, "anna");
        // The temperature is read before the tap, so the wait needs both the store's value and the
        // card's label to reflect one more vote: 86.6 before gives 87.6 in the store and a label
        // of "88°" through Math.round.
        double before = server.store().temperature(202);
        card(page, "Free delivery at Green Grocer").findViewById(R.id.thread_card_button_vote_up).performClick();
        waitFor(() -> server.store().temperature(202) == before + 1
                && text(card(page, "Free delivery at Green Grocer"), R.id.thread_card_temperature)
                        .equals(Math.round(before + 1) + "°"));
    }

    @Test
    public void aVoteTheServerRefusesLeavesTheCardAsItWasAndSaysSo() {
        // ben: anna mutes eva, whose threads her lists leave out
        ThreadListFragment page = openHome(NEW, "ben");
        // This card belongs to thread 104, whose stored temperature the assertions check
        // afterwards.
        View expired = card(page, "Weekend in Lisbon, 2 nights");
        expired.findViewById(R.id.thread_card_button_vote_up).performClick();
        // The server's answer, not that the threads could not be loaded.
        waitFor(() -> shows(page, "An expired thread cannot be voted on."));
        // A delta of 0 requires the stored value to be exactly 87.0, so any change the refused
        // vote made on the server would fail here.
        assertEquals(87.0, server.store().temperature(104), 0);
        assertEquals("87°", text(card(page, "Weekend in Lisbon, 2 nights"), R.id.thread_card_temperature));
    }

    @Test
    public void savingAThreadShowsItInTheSavedList() {
        ThreadListFragment page = openHome(HOTTEST, "anna");
        card(page, "Organic vegetable box, 5 kg").findViewById(R.id.thread_card_button_save).performClick();
        // Saving is checked on the server only: user 1's saved ids must come to include 102, the
        // id of the tapped thread.
        waitFor(() -> server.store().savedThreadIds(1).contains(102L));
    }

    @Test
    public void refreshBringsInAThreadAddedOnTheServer() {
        ThreadListFragment page = openHome(NEW);
        assertFalse(titles(page).contains("Price drop on e-readers"));
        // The thread is added straight to the store by user 2, bypassing the app, and onRefresh is
        // then called directly instead of through a swipe gesture.
        server.store().postThread(server.store().user(2), Map.of("type", "discussion", "title", "Price drop on e-readers"));
        page.onRefresh();
        waitFor(() -> titles(page).contains("Price drop on e-readers"));
    }

    @Test
    public void getDealOpensTheDealsLink() {
        ThreadListFragment page = openHome(HOTTEST);
        card(page, "Organic vegetable box, 5 kg").findViewById(R.id.thread_card_button_get_deal).performClick();
        // getNextStartedActivity returns the intent recorded by Robolectric's shadow; no activity
        // is actually launched.
        Intent opened = Shadows.shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://green-grocer.example/box", opened.getDataString());
    }

    @Test
    public void onlyAPinnedThreadCanBeHiddenFromTheList() {
        ThreadListFragment page = openHome(HOTTEST, "anna");
        // A card that is not pinned keeps its hide button GONE, while tapping the button on the
        // pinned first card removes that row.
        assertEquals(View.GONE, card(page, "Organic vegetable box, 5 kg").findViewById(R.id.thread_card_button_hide).getVisibility());
        card(page, "20% off everything at Book Barn").findViewById(R.id.thread_card_button_hide).performClick();
        waitFor(() -> !titles(page).contains("20% off everything at Book Barn"));
    }

    @Test
    public void aCardOpensTheScreenOfItsThreadsType() {
        ThreadListFragment page = openHome(NEW);
        card(page, "Free delivery at Green Grocer").performClick();
        Intent voucher = Shadows.shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals("com.pelnono.apps.android.app.activity.DealThreadActivity", voucher.getComponent().getClassName());
        // Each default is the opposite of the value expected (0 here, true on the next line, false
        // below), so a missing extra fails the assertion instead of passing by chance.
        assertEquals(202L, voucher.getLongExtra("com.seldera.apps.android.extra:thread_id", 0));
        assertFalse(voucher.getBooleanExtra("com.seldera.apps.android.extra:go_to_bottom", true));

        // The comments button opens the discussion screen with go_to_bottom set, while tapping the
        // card body above leaves it false.
        card(page, "Which budget laptop for a student?").findViewById(R.id.thread_card_button_comments).performClick();
        Intent comments = Shadows.shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals("com.pelnono.apps.android.app.activity.DiscussionThreadActivity", comments.getComponent().getClassName());
        assertTrue(comments.getBooleanExtra("com.seldera.apps.android.extra:go_to_bottom", false));
    }

    @Test
    public void bannersAndTheSponsoredThreadStandAtTheirPositions() {
        ThreadListFragment page = openHome(HOTTEST);
        RecyclerView list = page.requireView().findViewById(R.id.recycler_view);
        // The time frame row, then the threads with the banner at 3 and the sponsored thread at 4.
        assertEquals(4, list.getChildAdapterPosition(card(page, "Never miss a deal")));
        View sponsored = card(page, "4K monitor 27 inch");
        assertEquals(5, list.getChildAdapterPosition(sponsored));

        // The sponsored row has two targets: its card body opens thread 103, and its information
        // button shows the sponsored information text.
        sponsored.findViewById(R.id.sponsored_thread_card).performClick();
        Intent opened = Shadows.shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals(103L, opened.getLongExtra("com.seldera.apps.android.extra:thread_id", 0));

        sponsored.findViewById(R.id.sponsored_thread_information).performClick();
        // The expected text is read from the app's resources, so the check follows whatever that
        // string resource holds.
        String information = page.getString(R.string.thread_list_sponsored_information);
        waitFor(() -> shows(page, information));
    }

    @Test
    public void aBannerOpensItsLink() {
        ThreadListFragment page = openHome(NEW);
        card(page, "Post your first deal").performClick();
        Intent opened = Shadows.shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.shop-portal.example/post", opened.getDataString());
    }

    @Test
    public void aHiddenBannerLeavesTheListAndTheServerKeepsItHidden() {
        ThreadListFragment page = openHome(HOTTEST, "ben");
        // Hiding is confirmed on the server first; rowTitles then shows that the laid-out rows no
        // longer include the banner.
        card(page, "Never miss a deal").findViewById(R.id.list_banner_button_hide).performClick();
        waitFor(() -> server.store().isListBannerHidden(1, 2));
        assertFalse(rowTitles(page).contains("Never miss a deal"));

        page.onRefresh();
        // Waiting for a thread title after the refresh makes sure the list has been rebuilt from
        // the server's answer before the banner's absence is checked again.
        waitFor(() -> titles(page).contains("20% off everything at Book Barn"));
        assertFalse(rowTitles(page).contains("Never miss a deal"));
    }

    @Test
    public void thePriceComparisonsInformationShowsItsPartner() {
        ThreadListFragment page = openHome(HOTTEST);
        card(page, "Compare headphone prices").findViewById(R.id.list_banner_button_information).performClick();
        // The bottom sheet is added to the page's child fragment manager and created on the
        // looper, so the wait lasts until its view exists before its texts are read.
        waitFor(() -> page.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PartnerBottomSheetFragment && f.getView() != null));
        Fragment sheet = page.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PartnerBottomSheetFragment).findFirst().orElseThrow();
        assertEquals("PriceScout", text(sheet.requireView(), R.id.bottom_sheet_partner_title));
        assertTrue(text(sheet.requireView(), R.id.bottom_sheet_partner_detail).contains("every hour"));
    }

    /** The titles of the rows laid out: threads' and banners'. */
    private static List<String> rowTitles(ThreadListFragment page) {
        // Every laid-out child adds one entry; text returns "" for a row without a banner title
        // view, so such rows add an empty string instead of being skipped.
        RecyclerView list = page.requireView().findViewById(R.id.recycler_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.list_banner_title));
        }
        return titles;
    }

    @Test
    public void choosingAnotherTimeFrameReloadsTheHottestList() {
        ThreadListFragment page = openHome(HOTTEST);
        TextView timeFrame = page.requireView().findViewById(R.id.time_frame);
        assertEquals("Today", timeFrame.getText().toString());
        assertFalse(titles(page).contains("Noise-cancelling headphones NC700"));

        timeFrame.performClick();
        // The time frame picker is an AlertDialog shown through the looper, found as the latest
        // dialog Robolectric recorded.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView timeFrames = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        timeFrames.performItemClick(null, 2, 2); // This week

        // The week's hottest: the headphones (posted 30 hours ago) lead; the trip voucher of 200
        // hours ago stays out.
        waitFor(() -> titles(page).contains("Noise-cancelling headphones NC700"));
        assertEquals("Noise-cancelling headphones NC700", titles(page).get(0));
        assertFalse(titles(page).contains("10€ off your first trip"));
        // The label is looked up again after the reload, and it must now read the chosen time
        // frame.
        assertEquals("This week", ((TextView) page.requireView().findViewById(R.id.time_frame)).getText().toString());
    }

    @Test
    public void aTimeFrameThatCannotBeLoadedShowsNoneOfTheFormerTimeFramesThreads() {
        ThreadListFragment page = openHome(HOTTEST);
        assertTrue(titles(page).contains("Organic vegetable box, 5 kg"));
        // Maintenance makes the server fail requests; the finally block turns it off again even
        // when an assertion fails, so the store is not left refusing calls.
        server.store().setMaintenance(true);
        try {
            page.requireView().findViewById(R.id.time_frame).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2); // This week

            waitFor(() -> shows(page, "The threads could not be loaded."));
            // Another 500 ms of looper time after the error appears lets any late re-render of the
            // former rows happen before the list is checked empty.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertTrue(titles(page).isEmpty());
        } finally {
            server.store().setMaintenance(false);
        }
    }

    // The thread's screen, opened from its card.

    @Test
    public void aCardOpensItsThreadWithTheServersTitleAndDescription() {
        AppCompatActivity screen = openFromCard("Free delivery at Green Grocer", DealThreadActivity.class, null);
        // Row 2 of the detail list holds the description the server sent.
        assertEquals("No minimum order this week.", rowText(screen, 2));

        AppCompatActivity discussion = openFromCard("Which budget laptop for a student?", DiscussionThreadActivity.class, null);
        assertEquals("Around 500€, mostly writing and video calls.", rowText(discussion, 2));
    }

    @Test
    public void votingOnTheScreenChangesTheServersTemperature() {
        AppCompatActivity screen = openFromCard("Which budget laptop for a student?", DiscussionThreadActivity.class, "anna");
        // Thread 301 is the discussion whose screen was opened; the same rounding rule as the
        // list's vote test applies to the detail's temperature label.
        double before = server.store().temperature(301);
        screen.findViewById(R.id.thread_detail_vote_hot).performClick();
        waitFor(() -> server.store().temperature(301) == before + 1
                && text(screen.findViewById(R.id.content), R.id.thread_detail_temperature).equals(Math.round(before + 1) + "°"));
    }

    @Test
    public void theVoucherCodeIsCopied() {
        AppCompatActivity screen = openFromCard("Free delivery at Green Grocer", DealThreadActivity.class, null);
        TextView code = screen.findViewById(R.id.thread_detail_voucher_code);
        code.performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy may land on the looper, so the test waits for a primary clip and then compares
        // it with the code view's own text.
        waitFor(() -> clipboard.hasPrimaryClip());
        assertEquals(code.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theMenusReportItemOpensTheReportScreen() {
        AppCompatActivity screen = openFromCard("Free delivery at Green Grocer", DealThreadActivity.class, null);
        // clickMenuItem runs the options item through Robolectric's shadow; the recorded intent
        // must target the report screen for thread 202.
        Shadows.shadowOf(screen).clickMenuItem(R.id.menu_report);
        Intent report = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals("com.pelnono.apps.android.app.activity.ReportThreadActivity", report.getComponent().getClassName());
        assertEquals(202L, report.getLongExtra("com.seldera.apps.android.extra:thread_id", 0));
    }

    /**
     * Taps the card of title in the home feed's newest threads (as member, if given) and opens the
     * screen it asks for, once it shows the thread.
     */
    private static AppCompatActivity openFromCard(String title, Class<? extends AppCompatActivity> screenClass, String member) {
        // Opens the NEW tab, as the given member if one is passed, and taps the card whose title
        // matches.
        ThreadListFragment page = openHome(NEW, member);
        card(page, title).performClick();
        Intent opened = Shadows.shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals(screenClass.getName(), opened.getComponent().getClassName());
        // Robolectric does not launch started activities, so the screen is built by hand from the
        // recorded intent, which carries the thread's extras.
        AppCompatActivity screen = Robolectric.buildActivity(screenClass, opened).setup().get();
        // The returned screen has already loaded the thread, because its detail title equals the
        // card's title.
        waitFor(() -> text(screen.findViewById(R.id.content), R.id.thread_detail_title).equals(title));
        return screen;
    }

    /** The text of the thread detail's row at position. */
    private static String rowText(AppCompatActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // findViewByPosition returns only a laid-out row; a plain TextView row gives its own text,
        // and any other row gives its description text view's text.
        View row = list.getLayoutManager().findViewByPosition(position);
        return row instanceof TextView ? ((TextView) row).getText().toString() : text(row, R.id.thread_detail_description_text);
    }

    /** Opens the home screen on the tab at position and waits until its page shows its threads. */
    public static ThreadListFragment openHome(int position) {
        // A null member skips the sign-in.
        return openHome(position, null);
    }

    /** The same, once the seed member (username) has logged in from the home screen, if one is given. */
    static ThreadListFragment openHome(int position, String member) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        // setup() takes the activity through creation and resume, so its fragments are committed
        // on the main looper.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        if (member != null) {
            // The password is the username followed by "-secret".
            MemberSignIn.signIn(activity, member, member + "-secret");
        }
        // The home fragment is committed asynchronously, so the test waits until it occupies the
        // main content container before casting it.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_content) instanceof MainViewPagerFragment);
        MainViewPagerFragment home = (MainViewPagerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.activity_main_content);
        home.switchToTab(position);
        // The pager creates the page fragment after the switch, so the test waits until a fragment
        // with this tag exists.
        waitFor(() -> home.getChildFragmentManager().findFragmentByTag("f" + position) != null);
        ThreadListFragment page = (ThreadListFragment) home.getChildFragmentManager().findFragmentByTag("f" + position);
        // This returns for an empty list too, once the empty view exists, so callers cannot assume
        // the page has threads.
        waitFor(() -> !titles(page).isEmpty() || page.requireView().findViewById(R.id.item_empty_view_text_message) != null);
        return page;
    }

    public static List<String> titles(ThreadListFragment page) {
        RecyclerView list = page.requireView().findViewById(R.id.recycler_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows with a thread card title count, so banners, the time frame row and footers
            // are left out.
            TextView title = list.getChildAt(i).findViewById(R.id.thread_card_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** The row whose title (a thread's, or a banner's) is title, scrolled into view. */
    static View card(ThreadListFragment page, String title) {
        RecyclerView list = page.requireView().findViewById(R.id.recycler_view);
        // Each pass first looks through the laid-out children, then scrolls one position further
        // and idles the looper so the new rows are laid out. The loop runs up to itemCount + 1
        // passes, and the count is re-read each time.
        for (int position = 0; position <= list.getAdapter().getItemCount(); position++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View card = list.getChildAt(i);
                if (text(card, R.id.thread_card_title).equals(title) || text(card, R.id.list_banner_title).equals(title)) {
                    return card;
                }
            }
            // Math.min keeps the last pass inside the adapter: with 10 items, position runs up to
            // 10 but the scroll stops at 9.
            list.scrollToPosition(Math.min(position, list.getAdapter().getItemCount() - 1));
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // The error lists the thread titles on screen after the last scroll, to show what was
        // found instead.
        throw new AssertionError("No row " + title + " in " + titles(page));
    }

    /** Whether the screen shows text somewhere, such as in a snackbar. */
    static boolean shows(ThreadListFragment page, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT searches this activity's window for views
        // whose text contains the string, ignoring case, so views in other windows, such as a
        // dialog's, are not found.
        page.requireActivity().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    static String text(View view, int id) {
        TextView text = view.findViewById(id);
        // An empty string instead of null lets callers compare with equals directly; card relies
        // on this to test both title ids on any row.
        return text == null ? "" : text.getText().toString();
    }

    /**
     * Runs the main looper, its clock 50 ms on each turn (so that animations such as a snackbar's
     * end), until condition holds, for at most about fifteen seconds (a two-core machine under load needs more than five).
     */
    public static void waitFor(BooleanSupplier condition) {
        // Each of at most 300 turns advances the looper clock 50 ms and runs what became due,
        // checks the condition, then sleeps 50 ms of real time so background work such as HTTP
        // calls can progress: 300 × 50 ms of sleep is about 15 s.
        for (int wait = 0; wait < 300; wait++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The condition is checked only after one idle, so waitFor(() -> true) still runs the
            // looper for one 50 ms step.
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupted sleep fails the test instead of continuing the wait.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("Timed out");
    }
}

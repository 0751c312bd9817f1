/*
 * Checks a thread's screen below its header. A tap on a link in the description, sent as touch
 * events, must start DispatchActivity with the link's URL as data. When the server lacks the
 * thread, placeholder rows must hold the description's place. The voucher ticket test posts a
 * thread, opens its card from the home feed into a bottom sheet, and taps the code, which must
 * copy it to the clipboard and open the ticket's URI.
 */
package com.pelnono.presentation.home;

import static com.pelnono.presentation.home.HomeFeedTest.card;
import static com.pelnono.presentation.home.HomeFeedTest.openHome;
import static com.pelnono.presentation.home.HomeFeedTest.text;
import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.thread.ui.ThreadListFragment;
import app.threaddetail.ThreadDetailBottomSheet;

import com.pelnono.apps.android.app.activity.DiscussionThreadActivity;
import com.pelnono.apps.android.app.activity.DispatchActivity;
import com.pelnono.apps.android.text.style.PepperURLSpan;
import com.seldera.apps.android.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import start.ApiServerSetup;

/** What a thread's screen shows and does beyond its header, and a voucher ticket's card, against the stand-in REST API. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ThreadScreenTest extends ApiServerSetup {
    /**
     * Index of the home feed's newest-threads tab, passed to openHome.
     */
    private static final int NEW = 2;

    @Test
    public void aTappedLinkOfTheDescriptionOpensItsTarget() {
        AppCompatActivity screen = open("Share your favourite recipe with cheap staples");
        TextView description = screen.findViewById(R.id.thread_detail_description_text);
        Spanned text = (Spanned) description.getText();
        // This needs the description to hold at least one link span; otherwise the array index
        // fails.
        PepperURLSpan link = text.getSpans(0, text.length(), PepperURLSpan.class)[0];

        // A tap in the middle of the link, as a person's finger lifts from it.
        Layout layout = description.getLayout();
        // The offset is the midpoint of the span. For a link spanning 10 to 30, the tap lands on
        // offset 20.
        int offset = (text.getSpanStart(link) + text.getSpanEnd(link)) / 2;
        int line = layout.getLineForOffset(offset);
        // Layout positions are relative to the text, so the view's total padding is added to get
        // the view's own touch coordinates.
        float x = layout.getPrimaryHorizontal(offset) + description.getTotalPaddingLeft();
        // The vertical position is the middle of the line holding that offset.
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + description.getTotalPaddingTop();
        long now = SystemClock.uptimeMillis();
        description.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 50 ms apart form a short tap, which the up event
        // turns into a link click.
        description.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        Intent opened = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(DispatchActivity.class.getName(), opened.getComponent().getClassName());
        // The link's URL arrives as the intent's data.
        assertEquals("https://www.shop-portal.example/bons-plans/organic-vegetable-box/102", opened.getDataString());
    }

    @Test
    public void greyRowsHoldTheDescriptionsPlaceUntilTheThreadIsRead() {
        ThreadListFragment page = openHome(NEW);
        card(page, "Share your favourite recipe with cheap staples").performClick();
        Intent opened = Shadows.shadowOf(page.requireActivity()).getNextStartedActivity();
        // The thread never loads, so the placeholder rows stay in place.
        opened.putExtra("com.seldera.apps.android.extra:thread_id", 999_999L); // a thread the server does not have
        AppCompatActivity screen = Robolectric.buildActivity(DiscussionThreadActivity.class, opened).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        // The first row must be the header placeholder and the third the body-and-footer
        // placeholder; the second row is not checked.
        waitFor(() -> rows.getChildCount() > 0 && rows.getChildViewHolder(rows.getChildAt(0)).getItemViewType()
                == R.id.adapter_delegate_view_type_thread_description_header_placeholder);
        assertEquals(R.id.adapter_delegate_view_type_thread_description_body_and_footer_placeholder,
                rows.getChildViewHolder(rows.getChildAt(2)).getItemViewType());
    }

    @Test
    public void aVoucherTicketsCardOpensItsSheetWhoseCodeIsCopied() {
        // A voucher ticket for merchant 4 is posted by user 4. The merchant's name must then show
        // on the card.
        server.store().postThread(server.store().user(4), Map.of("type", "voucher_ticket", "title", "15% off at Book Barn",
                "merchant_id", "4", "code", "BARN15", "uri", "https://book-barn.example/tickets"));
        ThreadListFragment page = openHome(NEW);
        View card = card(page, "15% off at Book Barn");
        assertEquals("Book Barn", text(card, R.id.voucher_ticket_merchant));

        card.performClick();
        // The sheet is attached first, its view created after that, and its code row bound last,
        // so all three are awaited in that order.
        waitFor(() -> sheet(page) != null && sheet(page).getView() != null
                && sheet(page).getView().findViewById(R.id.code) != null);
        View rows = sheet(page).requireView();
        assertEquals("15% off at Book Barn", text(rows, R.id.voucher_title));
        assertEquals("BARN15", text(rows, R.id.code));

        rows.findViewById(R.id.deal_thread_voucher_code_container).performClick();
        // Copying the code and opening the ticket happen together, so the clipboard is read only
        // once the intent has been started.
        waitFor(() -> Shadows.shadowOf(page.requireActivity()).peekNextStartedActivity() != null);
        ClipboardManager clipboard = (ClipboardManager) page.requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("BARN15", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The started intent's data is the ticket's URI.
        assertEquals("https://book-barn.example/tickets", Shadows.shadowOf(page.requireActivity()).getNextStartedActivity().getDataString());
    }

    /** The voucher ticket sheet that the list shows, if any. */
    private static ThreadDetailBottomSheet sheet(ThreadListFragment page) {
        // The sheet is looked up in the list fragment's own child fragments, not the activity's.
        for (Fragment fragment : page.getChildFragmentManager().getFragments()) {
            if (fragment instanceof ThreadDetailBottomSheet) return (ThreadDetailBottomSheet) fragment;
        }
        return null;
    }

    /** The screen of the discussion of title, opened from its card in the home feed's newest threads. */
    private static AppCompatActivity open(String title) {
        ThreadListFragment page = openHome(NEW);
        card(page, title).performClick();
        Intent opened = Shadows.shadowOf(page.requireActivity()).getNextStartedActivity();
        AppCompatActivity screen = Robolectric.buildActivity(DiscussionThreadActivity.class, opened).setup().get();
        // The header title shows that the thread has loaded.
        waitFor(() -> text(screen.findViewById(R.id.content), R.id.thread_detail_title).equals(title));
        // The description text is bound separately from the header, so it is awaited as well.
        waitFor(() -> screen.findViewById(R.id.thread_detail_description_text) != null);
        return screen;
    }
}

/*
 * Opens WhatsNewActivity, waits for its list to show the server's news, taps the end button of the
 * first card and checks that the activity it starts is MssuActivity.
 */
package app.ui.delegates;

import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnono.apps.android.app.activity.WhatsNewActivity;
import com.pelnono.presentation.mssu.MssuActivity;
import com.seldera.apps.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.ApiServerSetup;

/** A "What's new" card's button runs its ActionClickListener kind. */
@RunWith(RobolectricTestRunner.class)
public class ActionClickListenerTest extends ApiServerSetup {

    @Test
    public void theMultiStepCardsButtonOpensTheSignIn() {
        WhatsNewActivity screen = Robolectric.buildActivity(WhatsNewActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Polls until the adapter exists, holds four items and at least one row is laid out, since
        // getChildAt(0) below needs that row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4 && list.getChildCount() > 0);

        // The server's first news is the multi-step card (kind 19).
        list.getChildAt(0).findViewById(R.id.multi_purpose_card_end_button).performClick();

        // getNextStartedActivity reads the intent the click started without launching that screen.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MssuActivity.class.getName(), next.getComponent().getClassName());
    }
}

package com.pelnono.apps.android.app.activity;

import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldera.apps.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.ApiServerSetup;

/** The "What's new" list shows a card for each of the news that the server lists. */
@RunWith(RobolectricTestRunner.class)
public class WhatsNewTest extends ApiServerSetup {

    @Test
    public void theServersNewsShowAsCards() {
        // Nothing in the build opens the screen: it is started by its intent.
        WhatsNewActivity screen = Robolectric.buildActivity(WhatsNewActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4 && list.getChildCount() > 0);
        TextView title = list.getChildAt(0).findViewById(R.id.multi_purpose_card_title);
        assertEquals(screen.getString(R.string.whatsnew_card_multi_step_title), title.getText().toString());
    }
}

/*
 * Builds ClearanceDealsDescriptionActivity for thread 202 with thread type 1 on a screen of 411 by
 * 891 dp, and waits until the title and description views show the server's text.
 */
package com.pelnono.apps.android.app.activity;

import static com.pelnono.presentation.home.HomeFeedTest.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.seldera.apps.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.ApiServerSetup;

/** A clearance deal's screen, the deal screen under its own type, against the stand-in REST API. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ClearanceDealsDescriptionTest extends ApiServerSetup {

    @Test
    public void itShowsTheServersDealAndItsDescription() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClearanceDealsDescriptionActivity.class)
                .putExtra("com.seldera.apps.android.extra:thread_id", 202L)
                .putExtra("com.seldera.apps.android.extra:thread_type_id", 1L);
        // The class's qualifiers set the screen size the layout is inflated for.
        ClearanceDealsDescriptionActivity screen = Robolectric.buildActivity(ClearanceDealsDescriptionActivity.class, intent).setup().get();
        View content = screen.findViewById(R.id.content);
        waitFor(() -> shows(content, R.id.thread_detail_title, "Free delivery at Green Grocer")
                && shows(content, R.id.thread_detail_description_text, "No minimum order this week."));
    }

    /**
     * Unlike BrowseListsTest.shows, checks one view by id and requires the exact text; a view not
     * yet inflated counts as not shown, and waitFor keeps polling.
     */
    private static boolean shows(View content, int id, String text) {
        TextView view = content.findViewById(id);
        return view != null && view.getText().toString().equals(text);
    }
}

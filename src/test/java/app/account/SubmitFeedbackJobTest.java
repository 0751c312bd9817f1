/*
 * Checks that running a feedback job on a session built over the feedback API stores exactly one
 * entry on the test server, with the given e-mail and description and no image.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.feedback.FeedbackApi;

import com.pelnono.apps.android.app.PepperApplication;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.ApiServerSetup;

/** A member's feedback, sent to the stand-in REST API. */
@RunWith(RobolectricTestRunner.class)
public class SubmitFeedbackJobTest extends ApiServerSetup {
    @Test
    public void aSubmittedFeedbackReachesTheServer() {
        FeedbackSession session = new FeedbackSession(new FeedbackApi(PepperApplication.component));
        // The store is read straight after invoke with no wait, so the test relies on invoke
        // finishing the request before it returns.
        new SubmitFeedbackJob("anna@example.org", "The price is wrong.", null, null).invoke(session, null);

        List<Map<String, Object>> feedback = server.store().feedback();
        assertEquals(1, feedback.size());
        assertEquals("anna@example.org", feedback.get(0).get("email"));
        assertEquals("The price is wrong.", feedback.get(0).get("description"));
        assertNull(feedback.get(0).get("image"));
    }
}

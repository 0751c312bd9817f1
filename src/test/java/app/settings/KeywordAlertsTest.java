package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.pelnono.apps.android.app.activity.EditKeywordActivity;
import com.pelnono.apps.android.presentation.MainActivity;
import com.seldera.apps.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import start.ApiServerSetup;
import start.MemberSignIn;
import stubs.api.KeywordAlerts;

/** The keyword alert form of a signed-in member: a new alert and a deletion reach the server; an empty keyword is refused. */
@RunWith(RobolectricTestRunner.class)
public class KeywordAlertsTest extends ApiServerSetup {

    @Test
    public void aNewKeywordReachesTheServerAndAnEmptyOneIsRefused() {
        signIn();
        List<String> before = keywords();
        EditKeywordActivity form = Robolectric.buildActivity(EditKeywordActivity.class).setup().get();
        InboxTest.idle();

        // An empty keyword: the server refuses it, the form stays open with the server's message.
        form.saveButton.performClick();
        InboxTest.waitFor(() -> form.findViewById(R.id.popover_message) != null);
        assertEquals("Enter a keyword.", ((TextView) form.findViewById(R.id.popover_message)).getText().toString());
        assertEquals(before, keywords());

        ((TextView) form.findViewById(R.id.edit_keyword_text)).setText("bicycle");
        form.saveButton.performClick();
        InboxTest.waitFor(form::isFinishing);
        assertEquals(2, Shadows.shadowOf(form).getResultCode());
        assertEquals(before.size() + 1, keywords().size());
        // Saved at the form's default temperature, warm.
        assertEquals(20, server.store().keywordAlerts.list(1).get(keywords().indexOf("bicycle")).temperature);
    }

    @Test
    public void deletingAnAlertRemovesItOnTheServer() {
        signIn();
        List<String> before = keywords();
        KeywordAlerts.Alert laptop = server.store().keywordAlerts.list(1).get(before.indexOf("laptop"));
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), EditKeywordActivity.class)
                .putExtra("com.seldera.apps.android.extra:keyword_hash", laptop.hash)
                .putExtra("com.seldera.apps.android.extra:keyword", laptop.keyword)
                .putExtra("com.seldera.apps.android.extra:temperature", laptop.temperature)
                .putExtra("com.seldera.apps.android.extra:instant_email", laptop.instantEmail);
        EditKeywordActivity form = Robolectric.buildActivity(EditKeywordActivity.class, edit).setup().get();
        InboxTest.idle();
        assertEquals("laptop", ((TextView) form.findViewById(R.id.edit_keyword_text)).getText().toString());

        form.deleteButton.performClick();
        InboxTest.waitFor(form::isFinishing);
        assertEquals(3, Shadows.shadowOf(form).getResultCode());
        assertEquals(before.size() - 1, keywords().size());
        assertFalse(keywords().contains("laptop"));
        assertFalse(server.store().keywordAlerts.list(2).isEmpty());
    }

    private static void signIn() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        InboxTest.idle();
        MemberSignIn.signIn(main, "anna", "anna-secret");
    }

    private List<String> keywords() {
        List<String> keywords = new ArrayList<>();
        for (KeywordAlerts.Alert alert : server.store().keywordAlerts.list(1)) {
            keywords.add(alert.keyword);
        }
        return keywords;
    }
}

/*
 * Drives the Compose-based ReportActivity, which is started by its intent extras. The first test
 * signs in as anna, reports the first comment that the store lists for thread 301, and checks the
 * report the store records. The second checks that setup fails with a message naming whichever
 * extra is missing. node finds widgets by reading the Compose semantics tree, and the tests act by
 * invoking semantics actions rather than sending touch events.
 */
package com.pelnono.presentation.report;

import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.pelnono.apps.android.presentation.MainActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import reporttypes.ReportType;
import start.ApiServerSetup;
import start.MemberSignIn;
import stubs.api.Store;

/** The Compose report flow, started by its intent, against the stand-in REST API. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ReportFlowTest extends ApiServerSetup {

    @Test
    public void aCommentsReportReachesTheServer() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, MainActivity.class.getName());
        // The report is sent while anna is signed in.
        MemberSignIn.signIn(Robolectric.buildActivity(MainActivity.class, launcher).setup().get(), "anna", "anna-secret");
        // The report targets the id of the first comment that the store returns for thread 301.
        long commentId = server.store().comments(301, false, 1, 10).items.get(0).id;
        Intent intent = new Intent(app, ReportActivity.class)
                .putExtra("state:report_type", ReportType.COMMENT)
                .putExtra("state:report_origin", new ReportOriginParcelable(301, commentId));
        ReportActivity screen = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        // Called only for its check: node throws if the title is not on screen.
        node(screen, "Report comment");
        // The Disabled property is present on the button only while it cannot be used.
        assertTrue(node(screen, "Send report").contains(SemanticsProperties.INSTANCE.getDisabled())); // no reason chosen

        // Invoking the node's OnClick action selects the reason, as a tap would.
        node(screen, "Offensive or abusive").get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        // node with null returns the first node that accepts SetText, the text field. The
        // AnnotatedString carries no span styles and no paragraph styles.
        node(screen, null).get(SemanticsActions.INSTANCE.getSetText()).getAction()
                .invoke(new AnnotatedString("Insults another member.", Collections.emptyList(), Collections.emptyList()));
        node(screen, "Send report").get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        waitFor(screen::isFinishing);
        Store.Report sent = server.store().reports.get(0);
        assertEquals("comment", sent.kind);
        assertEquals(commentId, sent.targetId);
        // The reason the server receives joins the chosen reason and the typed text with ": ".
        assertEquals("Offensive or abusive: Insults another member.", sent.reason);
    }

    @Test
    public void withoutItsTypeOrOriginTheScreenDoesNotStart() {
        Application app = RuntimeEnvironment.getApplication();
        Intent noType = new Intent(app, ReportActivity.class).putExtra("state:report_origin", new ReportOriginParcelable(301, 0));
        ActivityController<ReportActivity> withoutType = Robolectric.buildActivity(ReportActivity.class, noType);
        // setup throws a RuntimeException whose message names the missing extra. Each intent
        // leaves out exactly one of the two extras.
        assertEquals("Extra state:report_type should be set.", assertThrows(RuntimeException.class, withoutType::setup).getMessage());
        Intent noOrigin = new Intent(app, ReportActivity.class).putExtra("state:report_type", ReportType.DEAL);
        ActivityController<ReportActivity> withoutOrigin = Robolectric.buildActivity(ReportActivity.class, noOrigin);
        assertEquals("Extra state:report_origin should be set.", assertThrows(RuntimeException.class, withoutOrigin::setup).getMessage());
        // The screens that did not start are let go, so that a later test's night mode does not recreate them.
        withoutType.get().getDelegate().onDestroy();
        withoutOrigin.get().getDelegate().onDestroy();
    }

    /** The semantics of what the screen shows with text, as a person sees it; null: the text field's. */
    private static SemanticsConfiguration node(ReportActivity screen, String text) {
        // Idling first lets pending recomposition and layout run, so the semantics tree is up to
        // date.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The content view's first child is taken as the ComposeView, and its first child as the
        // RootForTest owner. A change in that nesting breaks these casts.
        ViewGroup composeView = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        RootForTest root = (RootForTest) composeView.getChildAt(0);
        for (SemanticsNode node : SemanticsOwnerKt.getAllSemanticsNodes(root.getSemanticsOwner(), true, true)) {
            SemanticsConfiguration config = node.getConfig();
            // The Text property holds a list of AnnotatedString, so a single text prints as
            // "[text]". A node whose text has more than one entry never matches.
            if (text == null ? config.contains(SemanticsActions.INSTANCE.getSetText())
                    : config.contains(SemanticsProperties.INSTANCE.getText())
                    && config.get(SemanticsProperties.INSTANCE.getText()).toString().equals("[" + text + "]")) {
                return config;
            }
        }
        // A missing widget fails the test with the text that was looked for.
        throw new AssertionError("Nothing shows " + text);
    }
}

/*
 * Tests the toolbar menu on another member's profile against the server that ApiServerSetup
 * provides. A signed-in member is offered mute; using it makes the server's store record the mute,
 * and the menu then offers unmute instead. A visitor is offered share but not report, mute or
 * unmute. The helpers idle the main looper before reading the toolbar menu or the Compose header's
 * semantics, since both change through posted work.
 */
package com.pelnono.apps.android.presentation;

import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;

import com.seldera.apps.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.Shadows;

import start.ApiServerSetup;
import start.MemberSignIn;

/** Another member's profile menu: mute and unmute, and what it offers to whom. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileMenuTest extends ApiServerSetup {

    @Test
    public void aSignedInMemberMutesAnotherFromTheirProfileMenu() throws Exception {
        // The main screen is built first, so sign-in has an activity to run in; the profile is
        // then opened through the same link path UserProfileTest.open uses.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        MemberSignIn.signIn(main, "anna@example.org", "anna-secret");
        Activity profile = UserProfileTest.open("https://www.shop-portal.example/2/ben");
        // The menu item is awaited along with the header, because the items' visibility can change
        // after the profile loads.
        waitFor(() -> headerShows(profile, "ben") && headerShows(profile, "Tech fan") && offers(profile, R.id.menu_ignore));
        assertFalse(offers(profile, R.id.menu_unignore));
        menu(profile).performIdentifierAction(R.id.menu_ignore, 0);
        // The server's store must report mutes(1, 2) before the menu is expected to swap to
        // unmute.
        waitFor(() -> server.store().mutes(1, 2));
        waitFor(() -> offers(profile, R.id.menu_unignore));
        assertFalse(offers(profile, R.id.menu_ignore));
    }

    @Test
    public void aVisitorIsOfferedNeitherReportNorMute() throws Exception {
        Activity profile = UserProfileTest.open("https://www.shop-portal.example/2/ben");
        waitFor(() -> headerShows(profile, "Tech fan"));
        assertTrue(offers(profile, R.id.menu_share));
        assertFalse(offers(profile, R.id.menu_report) || offers(profile, R.id.menu_ignore) || offers(profile, R.id.menu_unignore));
    }

    private static Menu menu(Activity profile) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) profile.findViewById(R.id.toolbar)).getMenu();
    }

    private static boolean offers(Activity profile, int item) {
        // findItem returns null for an id the menu lacks, and this would then throw, so every id
        // checked must exist in the toolbar menu even while hidden.
        return menu(profile).findItem(item).isVisible();
    }

    /** Whether the profile's (Compose) header shows the text. */
    static boolean headerShows(Activity profile, String text) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The header container's first child is the ComposeView, and its first child is cast to
        // RootForTest to reach the semantics owner.
        ViewGroup composeView = (ViewGroup) ((ViewGroup) profile.findViewById(R.id.header_container)).getChildAt(0);
        RootForTest root = (RootForTest) composeView.getChildAt(0);
        for (SemanticsNode node : SemanticsOwnerKt.getAllSemanticsNodes(root.getSemanticsOwner(), true, true)) {
            // The Text property holds a list, so its toString is the text in brackets; "[" + text
            // + "]" therefore matches only a node whose single text equals the argument exactly.
            if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())
                    && node.getConfig().get(SemanticsProperties.INSTANCE.getText()).toString().equals("[" + text + "]")) {
                return true;
            }
        }
        return false;
    }
}

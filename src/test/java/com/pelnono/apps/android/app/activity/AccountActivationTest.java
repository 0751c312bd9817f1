/*
 * Covers account activation through the e-mailed link and the resend button of
 * AccountActivationRequiredActivity, checking the outcome in the server's store. open(key) sends a
 * VIEW intent for the activation URL to DispatchActivity, idles the main looper until it finishes,
 * and builds AccountActivationActivity from the intent it started. The resend test first signs
 * anna in on MainActivity with MemberSignIn and then builds the activation-required screen.
 */
package com.pelnono.apps.android.app.activity;

import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import app.dispatch2.AppComponent;

import com.pelnono.apps.android.presentation.MainActivity;
import com.seldera.apps.android.R;

import domain.ConsentRepository;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import start.MemberSignIn;
import start.ApiServerSetup;
import stubs.api.ApiServer;

/** Account activation: the e-mailed link activates the member; the activation-required screen resends the e-mail. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivationTest extends ApiServerSetup {

    @Test
    public void theLinkActivatesTheMember() throws Exception {
        stubs.api.Store.User ben = server.store().userByLogin("ben");
        // The activation e-mail is resent for ben before the store's activation key for ben is
        // read.
        server.store().resendActivationEmail(ben);
        AccountActivationActivity activity = open(server.store().activationKey(ben));
        TextView name = activity.findViewById(R.id.account_activation_username);
        // Passes once the store marks ben activated and the screen shows his username.
        waitFor(() -> server.store().isActivated(ben) && "ben".contentEquals(name.getText()) && name.isShown());
    }

    @Test
    public void aKeyThatNoMemberHasShowsTheServersRefusal() throws Exception {
        // The screen must show the server's refusal and no longer the loading text.
        AccountActivationActivity activity = open("0123456789abcdef0123456789abcdef01234567");
        waitFor(() -> BrowseListsTest.shows(activity, "This activation link is not valid."));
        assertFalse(BrowseListsTest.shows(activity, activity.getString(R.string.empty_loading)));
    }

    /** The activation screen of the e-mailed link with key, as the deep link screen opens it. */
    private static AccountActivationActivity open(String key) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop-portal.example/member/activate/" + key))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        DispatchActivity dispatch = Robolectric.buildActivity(DispatchActivity.class, view).setup().get();
        // Polls up to 100 times, 20 ms apart, about two seconds in all, idling the main looper
        // each round until DispatchActivity finishes.
        for (int wait = 0; wait < 100 && !dispatch.isFinishing(); wait++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Intent link = Shadows.shadowOf(dispatch).getNextStartedActivity();
        // DispatchActivity can start more than one screen, such as the home screen, so intents are
        // skipped until the activation screen's.
        while (!AccountActivationActivity.class.getName().equals(link.getComponent().getClassName())) {
            link = Shadows.shadowOf(dispatch).getNextStartedActivity();
        }
        return Robolectric.buildActivity(AccountActivationActivity.class, link).setup().get();
    }

    @Test
    public void resendReachesTheServer() {
        Application application = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClassName(application, MainActivity.class.getName())).setup().get();
        // Signs anna in before the resend, and the store's user 'anna' is the one whose sent count
        // is checked.
        MemberSignIn.signIn(main, "anna", "anna-secret");

        AccountActivationRequiredActivity activity = Robolectric.buildActivity(AccountActivationRequiredActivity.class).setup().get();
        activity.findViewById(R.id.resend_activation_email).performClick();
        TextView explanation = activity.findViewById(R.id.activation);
        // Waits until exactly one activation e-mail is counted for anna and the explanation shows
        // the sent message.
        waitFor(() -> server.store().userByLogin("anna").activationEmailsSent == 1
                && activity.getString(R.string.account_activation_required_activation_email_sent).contentEquals(explanation.getText())
                && explanation.isShown());
    }
}

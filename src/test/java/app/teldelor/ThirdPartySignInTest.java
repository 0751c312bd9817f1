/*
 * Drives the member sign-in screen, MssuActivity, from the member header's log-in or sign-up view
 * through Google, Facebook and Apple sign-in, then checks the stored OAuth token and, where shown,
 * the drawer's member name or the server's user. Most tests launch MainActivity with launch() and
 * open the first step with MemberSignIn.openFirstStep. They hand an account to the provider's
 * activity class before MemberSignIn.answer delivers its answer, and end with MemberSignIn.finish.
 * The Apple test instead builds SiwaActivity itself, feeds its WebViewClient a redirect made by
 * request(), and passes the page's result back to the sign-in screen.
 */
package app.teldelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.pelnono.apps.android.presentation.MainActivity;
import com.pelnono.authentication.apple.SiwaActivity;
import com.pelnono.presentation.mssu.MssuActivity;
import com.seldera.apps.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import start.ApiServerSetup;
import start.MemberSignIn;

/** Third-party sign-in from the sign-in screen's first step, the SDKs' stand-ins answering. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartySignInTest extends ApiServerSetup {

    @Test
    public void aHandedInGoogleAccountSignsItsMemberIn() {
        MainActivity main = launch();
        MssuActivity signIn = MemberSignIn.openFirstStep(main, R.id.member_header_log_in);
        // handIn must come before answer so the Google answer carries this account; the last test
        // answers without it and no token is stored.
        SignInHubActivity.handIn("dmitri@example.org");
        MemberSignIn.answer(signIn, R.id.fragment_mssu_start_google, SignInHubActivity.class);
        MemberSignIn.finish(main, signIn);

        // The token stored in preferences must be the one for this account, and the drawer header
        // then shows the member's name.
        assertEquals("token-dmitri", preferences().getString("oauth_token", null));
        assertEquals("dmitri", ((TextView) main.findViewById(R.id.navigation_drawer)
                .findViewById(R.id.member_header_name)).getText().toString());
    }

    @Test
    public void aNewFacebookAccountChoosesAUsernameAndBecomesAMember() {
        MainActivity main = launch();
        MssuActivity signUp = MemberSignIn.openFirstStep(main, R.id.member_header_sign_up);
        FacebookActivity.handIn("gina.m@example.org");
        MemberSignIn.answer(signUp, R.id.fragment_mssu_start_facebook, FacebookActivity.class);
        EditText username = ((TextInputLayout) signUp.findViewById(R.id.fragment_mssu_text_input_field)).getEditText();
        assertEquals("ginam", username.getText().toString());
        MemberSignIn.enter(signUp, "gina");
        MemberSignIn.next(signUp);
        MemberSignIn.finish(main, signUp);

        // The server's user is found by its login, the Facebook address, and must carry the chosen
        // username and the same token the app stored.
        stubs.api.Store.User gina = server.store().userByLogin("gina.m@example.org");
        assertEquals("gina", gina.username);
        assertEquals(gina.accessToken, preferences().getString("oauth_token", null));
    }

    @Test
    public void applesPageSendingBackAnIdTokenSignsItsMemberIn() {
        MainActivity main = launch();
        MssuActivity signIn = MemberSignIn.openFirstStep(main, R.id.member_header_log_in);
        signIn.findViewById(R.id.fragment_mssu_start_apple).performClick();
        // Tapping Apple starts SiwaActivity for a result; the started intent is taken from the
        // shadow so the page is built with its extras.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(signIn).getNextStartedActivityForResult();
        SiwaActivity page = Robolectric.buildActivity(SiwaActivity.class, started.intent).setup().get();
        // The test finds the page's WebView as the first child of the latest dialog's content
        // view.
        WebView webView = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // The loaded URL must carry a redirect_uri parameter, the address the redirect below goes
        // to.
        assertTrue(Shadows.shadowOf(webView).getLastLoadedUrl().contains("redirect_uri="));
        // Apple's page sends the person to the redirect address, with the ID token in its fragment.
        Uri redirect = Uri.parse(page.getString(R.string.siwa_redirect_uri) + "#code=c1&id_token=apple:chloe@example.org");
        // True means the client handles the redirect itself instead of loading it; the page's
        // result code and intent, read next, come from this step.
        assertTrue(Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request(redirect)));
        // receiveResult hands the page's result to the sign-in screen under the intent that
        // started the page, as a finished activity's result would arrive.
        Shadows.shadowOf(signIn).receiveResult(started.intent, Shadows.shadowOf(page).getResultCode(),
                Shadows.shadowOf(page).getResultIntent());
        // The screen's server round trip is awaited before finish runs.
        MemberSignIn.waitForServer(signIn);
        MemberSignIn.finish(main, signIn);

        assertEquals("token-chloe", preferences().getString("oauth_token", null));
    }

    @Test
    public void theStandInsDefaultAnswerCancelledLeavesNoMember() {
        MssuActivity signIn = MemberSignIn.openFirstStep(launch(), R.id.member_header_log_in);
        // No account was handed in, so the Google answer is the default one.
        MemberSignIn.answer(signIn, R.id.fragment_mssu_start_google, SignInHubActivity.class);

        // After that answer the screen stays open on its 'login_start' step with loading off, and
        // no token is stored.
        assertFalse(signIn.isFinishing());
        assertEquals(Boolean.FALSE, signIn.mssuViewModel.getLoading().getValue());
        assertEquals("login_start", signIn.getCurrentFragment().getScreenName());
        assertNull(preferences().getString("oauth_token", null));
    }

    /**
     * Builds a minimal WebResourceRequest for url: a main-frame GET redirect with no gesture and
     * no headers, enough to pass to shouldOverrideUrlLoading.
     */
    private static WebResourceRequest request(Uri url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return url;
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return true;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public java.util.Map<String, String> getRequestHeaders() {
                return java.util.Collections.emptyMap();
            }
        };
    }

    private static MainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling the main looper runs the work posted during setup before the tests tap the
        // drawer's views.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    private static android.content.SharedPreferences preferences() {
        // Mode 0 is Context.MODE_PRIVATE; every test reads oauth_token from this one file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("post_device_preferences", 0);
    }
}

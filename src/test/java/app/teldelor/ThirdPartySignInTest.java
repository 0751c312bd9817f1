package app.teldelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.pelnono.apps.android.presentation.MainActivity;
import com.pelnono.presentation.mssu.MssuActivity;
import com.seldera.apps.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import start.ApiServerSetup;
import start.MemberSignIn;

/** Third-party sign-in from the sign-in screen's first step, the SDKs' stand-ins answering. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartySignInTest extends ApiServerSetup {

    @Test
    public void aHandedInGoogleAccountSignsItsMemberIn() {
        MainActivity main = launch();
        MssuActivity signIn = MemberSignIn.openFirstStep(main, R.id.member_header_log_in);
        SignInHubActivity.handIn("dmitri@example.org");
        MemberSignIn.answer(signIn, R.id.fragment_mssu_start_google, SignInHubActivity.class);
        MemberSignIn.finish(main, signIn);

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

        stubs.api.Store.User gina = server.store().userByLogin("gina.m@example.org");
        assertEquals("gina", gina.username);
        assertEquals(gina.accessToken, preferences().getString("oauth_token", null));
    }

    @Test
    public void theStandInsDefaultAnswerCancelledLeavesNoMember() {
        MssuActivity signIn = MemberSignIn.openFirstStep(launch(), R.id.member_header_log_in);
        MemberSignIn.answer(signIn, R.id.fragment_mssu_start_google, SignInHubActivity.class);

        assertFalse(signIn.isFinishing());
        assertEquals(Boolean.FALSE, signIn.mssuViewModel.getLoading().getValue());
        assertEquals("login_start", signIn.getCurrentFragment().getScreenName());
        assertNull(preferences().getString("oauth_token", null));
    }

    private static MainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    private static android.content.SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("post_device_preferences", 0);
    }
}

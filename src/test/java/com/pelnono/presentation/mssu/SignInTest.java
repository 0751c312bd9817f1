/*
 * Runs log-in, sign-up, password reset and log-out through MainActivity and the MssuActivity steps
 * that MemberSignIn drives. Each test checks the result in three places: the oauth_token kept in
 * the "post_device_preferences" shared preferences, the name in the navigation drawer's member
 * header, and the server's store. launch starts MainActivity as the launcher would and idles the
 * main looper, so its start-up work is done before a test acts. shows searches the view tree for a
 * visible TextView with exactly the given text.
 */
package com.pelnono.presentation.mssu;

import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.dispatch2.AppComponent;
import app.remote.UserRetrofitService;

import com.pelnono.apps.android.app.PepperApplication;
import com.pelnono.apps.android.app.activity.SetNewPasswordActivity;
import com.pelnono.apps.android.presentation.MainActivity;
import com.pelnono.presentation.logout.LogoutActivity;
import com.pelnono.presentation.model.AccountState;
import com.seldera.apps.android.R;

import domain.ConsentRepository;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import retrofit2.Response;

import start.MemberSignIn;
import start.ApiServerSetup;
import stubs.api.ApiServer;

/** Log-in, its wrong-password path and log-out, through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends ApiServerSetup {

    @Test
    public void logInStoresTheTokenAndLaterCallsAreTheMembers() throws Exception {
        MainActivity main = launch();
        MemberSignIn.signIn(main, "anna@example.org", "anna-secret");

        // The stored token must be the one the server issued for anna, and the drawer must already
        // name her.
        assertEquals("token-anna", preferences().getString("oauth_token", null));
        assertEquals("anna", drawerName(main));
        // Calls the current-user endpoint through the app's own Retrofit instance, so it sends
        // what the app sends for the session. runBlocking on the IO dispatcher runs the suspend
        // function from Java by passing it the continuation. An id of 1 means the server took the
        // call as anna's.
        Response<okhttp3.ResponseBody> me = BuildersKt.runBlocking(Dispatchers.getIO(), (scope, continuation) ->
                PepperApplication.component.retrofit.get().create(UserRetrofitService.class).getCurrentUser(continuation));
        assertEquals(1, new JSONObject(me.body().string()).getJSONObject("data").getLong("id"));
    }

    @Test
    public void theMemberIsBackWhenTheAppStartsAgain() {
        // The log-in is given a username here, where the first test uses an e-mail address.
        MemberSignIn.signIn(launch(), "eva", "eva-secret");
        // What the app kept in memory goes with its process; the token stays.
        PepperApplication.component.sessionManager.get().getSessionState().setValue(new AccountState(null, null));
        MainActivity again = launch();
        waitFor(() -> "eva".equals(drawerName(again)));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndOffersANewPassword() throws Exception {
        MssuActivity signIn = MemberSignIn.openLogIn(launch());
        // Each call to enter fills one step: the login first, then the password.
        MemberSignIn.enter(signIn, "ben");
        MemberSignIn.enter(signIn, "not-his-password");

        // After the wrong password, the screen stays open, shows the server's message, and no
        // token is stored.
        assertFalse(signIn.isFinishing());
        assertTrue(shows(signIn.getWindow().getDecorView(), "The password is wrong."));
        assertNull(preferences().getString("oauth_token", null));

        ((View) signIn.getOverlayView().getView()).performClick();
        waitFor(() -> server.store().passwordResetToken(2) != null && shows(signIn.getWindow().getDecorView(),
                "We have sent an e-mail to ben@example.org with a link to choose a new password."));

        // The e-mailed link's screen sets the new one, which then logs in.
        SetNewPasswordActivity reset = Robolectric.buildActivity(SetNewPasswordActivity.class,
                new Intent().putExtra("com.seldera.apps.android.extra:token", server.store().passwordResetToken(2))).setup().get();
        ((TextView) reset.findViewById(R.id.set_new_password_password)).setText("ben-new-secret");
        ((TextView) reset.findViewById(R.id.set_new_password_password_confirmation)).setText("ben-new-secret");
        // Both fields hold the same password before save. The poll then waits for the
        // set_new_password_done text on screen.
        reset.findViewById(R.id.set_new_password_save).performClick();
        waitFor(() -> shows(reset.getWindow().getDecorView(), reset.getString(R.string.set_new_password_done)));
        // Signing in with the new password yields ben's token, which shows the reset reached the
        // store.
        MemberSignIn.signIn(launch(), "ben", "ben-new-secret");
        assertEquals("token-ben", preferences().getString("oauth_token", null));
    }

    @Test
    public void signUpCreatesTheMemberAndSignsThemIn() throws Exception {
        MainActivity main = launch();
        MssuActivity signUp = MemberSignIn.open(main, R.id.member_header_sign_up);
        // anna's address is already taken. The step stays where it is and shows the server's
        // message, so the next enter retries it with another address.
        MemberSignIn.enter(signUp, "anna@example.org");
        assertTrue(shows(signUp.getWindow().getDecorView(), "This e-mail address is already used."));
        MemberSignIn.enter(signUp, "frank@example.org");
        MemberSignIn.enter(signUp, "frank-secret");
        MemberSignIn.enter(signUp, "frank");
        assertTrue(shows(signUp.getWindow().getDecorView(), "Welcome, frank!"));
        // The bottom button leaves the welcome step, and MemberSignIn.finish returns control to
        // main.
        signUp.findViewById(R.id.activity_mssu_bottom_button).performClick();
        MemberSignIn.finish(main, signUp);

        // The store now holds frank under his e-mail address, with the username from the last
        // step. The kept token must be the one the store gave him.
        stubs.api.Store.User frank = server.store().userByLogin("frank@example.org");
        assertEquals("frank", frank.username);
        assertEquals(frank.accessToken, preferences().getString("oauth_token", null));
        assertEquals("frank", drawerName(main));
    }

    @Test
    public void logOutClearsTheMember() throws Exception {
        MainActivity main = launch();
        MemberSignIn.signIn(main, "chloe", "chloe-secret");
        // The drawer's log-out button starts LogoutActivity, which is built by hand from the
        // recorded intent.
        main.findViewById(R.id.navigation_drawer).findViewById(R.id.member_header_log_out).performClick();
        Intent logout = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LogoutActivity.class.getName(), logout.getComponent().getClassName());
        Robolectric.buildActivity(LogoutActivity.class, logout).setup();
        // The log-out's main-thread work runs here, before the token, the session and the drawer
        // are checked.
        idle();

        assertNull(preferences().getString("oauth_token", null));
        assertNull(PepperApplication.component.sessionManager.get().currentSession().getUserId());
        assertEquals(main.getString(R.string.member_header_no_member), drawerName(main));
    }

    private static MainActivity launch() {
        // An ACTION_MAIN and LAUNCHER intent makes MainActivity start as it does from the home
        // screen.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static android.content.SharedPreferences preferences() {
        // Mode 0 is Context.MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("post_device_preferences", 0);
    }

    private static String drawerName(MainActivity main) {
        return ((TextView) main.findViewById(R.id.navigation_drawer).findViewById(R.id.member_header_name)).getText().toString();
    }

    private static boolean shows(View view, String text) {
        // A TextView with matching text counts only if isShown, that is if it and all its
        // ancestors are visible. A hidden match returns false at once.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // The search goes depth first and stops at the first visible match.
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}

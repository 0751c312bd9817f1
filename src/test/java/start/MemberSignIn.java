package start;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.pelnono.presentation.mssu.MssuActivity;
import com.seldera.apps.android.R;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * Signs a member in through the app's own screens, as a person would: Log in in the main screen's
 * drawer, then the e-mail and password steps of the sign-in screen, each sent to the REST API.
 */
public final class MemberSignIn {

    private MemberSignIn() {
    }

    /** Signs the member in from the main screen, which gets the sign-in screen's result after. */
    public static void signIn(Activity main, String email, String password) {
        MssuActivity signIn = openLogIn(main);
        enter(signIn, email);
        enter(signIn, password);
        finish(main, signIn);
    }

    /** Hands the finished sign-in screen's result back to the main screen. */
    public static void finish(Activity main, MssuActivity signIn) {
        if (!signIn.isFinishing()) {
            throw new AssertionError("Not signed in: " + signIn.mssuViewModel.getError().getValue());
        }
        Shadows.shadowOf(main).getNextStartedActivityForResult();
        Shadows.shadowOf(main).receiveResult(signIn.getIntent(), Shadows.shadowOf(signIn).getResultCode(),
                Shadows.shadowOf(signIn).getResultIntent());
        idle();
    }

    /** Taps Log in in the main screen's drawer; the sign-in screen, at its first step. */
    public static MssuActivity openLogIn(Activity main) {
        return open(main, R.id.member_header_log_in);
    }

    /** Taps the button (Log in or Sign up) in the main screen's drawer, then Next on the first step: at its e-mail step. */
    public static MssuActivity open(Activity main, int button) {
        MssuActivity signIn = openFirstStep(main, button);
        next(signIn);
        return signIn;
    }

    /** Taps the button in the main screen's drawer; the screen it opens, at its first step (the third-party sign-ins). */
    public static MssuActivity openFirstStep(Activity main, int button) {
        // The drawer is built once the privacy choices' state, read off the main thread, has come.
        for (int wait = 0; wait < 400 && main.findViewById(button) == null; wait++) {
            pause();
        }
        main.findViewById(R.id.navigation_drawer).findViewById(button).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(main).peekNextStartedActivityForResult();
        MssuActivity signIn = Robolectric.buildActivity(MssuActivity.class, started.intent).setup().get();
        waitForServer(signIn);
        return signIn;
    }

    /** Types text in the step's field and taps Next; returns once the server has answered. */
    public static void enter(MssuActivity signIn, String text) {
        EditText field = ((TextInputLayout) signIn.findViewById(R.id.fragment_mssu_text_input_field)).getEditText();
        field.setText(text);
        next(signIn);
    }

    /**
     * Taps a third-party sign-in's button on the first step, lets the sign-in screen that it starts
     * (a stand-in of stubs/signin) answer, hands the answer back, and returns once the server has answered.
     */
    public static void answer(MssuActivity signIn, int button, Class<? extends Activity> screen) {
        signIn.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(signIn).getNextStartedActivityForResult();
        if (!screen.getName().equals(started.intent.getComponent().getClassName())) {
            throw new AssertionError("Started " + started.intent.getComponent().getClassName());
        }
        Activity answered = Robolectric.buildActivity(screen, started.intent).setup().get();
        Shadows.shadowOf(signIn).receiveResult(started.intent, Shadows.shadowOf(answered).getResultCode(),
                Shadows.shadowOf(answered).getResultIntent());
        waitForServer(signIn);
    }

    /** Taps the screen's bottom button (Next); returns once the server has answered. */
    public static void next(MssuActivity signIn) {
        signIn.findViewById(R.id.activity_mssu_bottom_button).performClick();
        waitForServer(signIn);
    }

    public static void waitForServer(MssuActivity signIn) {
        idle();
        for (int wait = 0; wait < 200 && Boolean.TRUE.equals(signIn.mssuViewModel.getLoading().getValue()); wait++) {
            pause();
        }
        idle();
    }

    /** Waits a little, then runs what the main thread has been handed. */
    private static void pause() {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}

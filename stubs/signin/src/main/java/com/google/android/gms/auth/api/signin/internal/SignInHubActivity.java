// Stand-in for Google Sign-In's screen (play-services-auth, not served by Maven Central); see stubs/README.md.
package com.google.android.gms.auth.api.signin.internal;

import stubs.signin.HandedInAccountScreen;

/** Google's sign-in screen, which cannot be had here: cancelled unless a test handed it an account. */
public class SignInHubActivity extends HandedInAccountScreen {
    public static final String EXTRA_EMAIL = "stand-in:google_account_email";

    /** A test's own call: the next sign-in answers with this Google account's e-mail address. */
    public static void handIn(String email) {
        handIn(SignInHubActivity.class, email);
    }

    @Override
    protected String emailExtra() {
        return EXTRA_EMAIL;
    }
}

// Stand-in for Facebook's sign-in screen (Facebook Login SDK); see stubs/README.md.
package com.facebook;

import stubs.signin.HandedInAccountScreen;

/** Facebook's sign-in (its app or site), which cannot be had here: cancelled unless a test handed it an account. */
public class FacebookActivity extends HandedInAccountScreen {
    public static final String EXTRA_EMAIL = "stand-in:facebook_account_email";

    /** A test's own call: the next sign-in answers with this Facebook account's e-mail address. */
    public static void handIn(String email) {
        handIn(FacebookActivity.class, email);
    }

    @Override
    protected String emailExtra() {
        return EXTRA_EMAIL;
    }
}

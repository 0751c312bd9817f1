// Stand-in for Google Sign-In (play-services-auth), which Maven Central does not serve; see stubs/README.md.
package com.google.android.gms.auth.api.signin;

/** The signed-in Google account: its e-mail address and the ID token that the app's server reads. */
public final class GoogleSignInAccount {
    private final String email;
    private final String idToken;

    GoogleSignInAccount(String email, String idToken) {
        this.email = email;
        this.idToken = idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }
}

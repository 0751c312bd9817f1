// Stand-in for Google Sign-In (play-services-auth), which Maven Central does not serve; see stubs/README.md.
package com.google.android.gms.auth.api.signin;

/** What the sign-in asks for; the stand-in's screen gives the e-mail address and an ID token either way. */
public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}

// Stand-in for the Facebook Login SDK (see stubs/README.md).
package com.facebook;

/** The access token of a Facebook sign-in, which the app's server reads. */
public final class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}

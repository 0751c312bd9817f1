// Stand-in for the Facebook Login SDK (see stubs/README.md).
package com.facebook;

/** The access token of a Facebook sign-in, which the app's server reads. */
public final class AccessToken {
    private static AccessToken current;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    /** The token of the member signed in through Facebook, if any. */
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }
}

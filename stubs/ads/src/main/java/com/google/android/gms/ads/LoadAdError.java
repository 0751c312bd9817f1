// Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve: it loads and shows no ads.
package com.google.android.gms.ads;

/** Why a banner did not load. */
public final class LoadAdError {

    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}

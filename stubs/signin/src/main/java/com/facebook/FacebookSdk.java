// Stand-in for the Facebook Login SDK (see stubs/README.md).
package com.facebook;

import android.content.Context;

/** The SDK's start; the stand-in has nothing to set up. */
public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
    }
}

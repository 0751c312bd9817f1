// Stand-in for the attribution SDK, which Maven Central does not serve: it attributes nothing.
package com.adjust.sdk;

/** An attribution SDK that was never started: it has no advertising id to give. */
public final class Adjust {

    private Adjust() {
    }

    public static String getAdid() {
        return null;
    }
}

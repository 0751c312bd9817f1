// Stand-in for the Batch push SDK, which Maven Central does not serve: it is never started.
package com.batch.android;

/** A push SDK that was never started: it has no installation of its own. */
public final class Batch {

    private Batch() {
    }

    public static final class User {

        private User() {
        }

        public static String getInstallationID() {
            return null;
        }
    }
}

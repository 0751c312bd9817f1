package androidx.lifecycle;

/**
 * The app's own status helper, placed here by the build that shrank it: whether an HTTP status
 * that a sync step kept tells of a failed request (0 when the request succeeded).
 */
public final class e0_2 {

    private e0_2() {
    }

    public static boolean f(int statusCode) {
        return statusCode >= 400;
    }
}

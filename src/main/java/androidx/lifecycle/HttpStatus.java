package androidx.lifecycle;

/**
 * The app's own status helper, placed here by the build that shrank it: whether an HTTP status
 * that a sync step kept tells of a failed request (0 when the request succeeded).
 */
public final class HttpStatus {

    private HttpStatus() {
    }

    public static boolean isFailure(int statusCode) {
        return statusCode >= 400;
    }
}

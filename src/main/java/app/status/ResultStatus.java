package app.status;

import failures.HttpFailure;
import results.DataResultError;

/**
 * Turns a failed data result into the status code that loaders report under "arg:status".
 */
public final class ResultStatus {

    private ResultStatus() {
    }

    /**
     * 10 when the server refused the request for want of a signed-in user (HTTP 401), 0 for any
     * other failure.
     */
    public static int toStatus(DataResultError error) {
        if (error.getError() instanceof HttpFailure && ((HttpFailure) error.getError()).getCode() == 401) {
            return 10;
        }
        return 0;
    }
}

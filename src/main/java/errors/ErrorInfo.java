package errors;

import failures.Failure;

/**
 * A failure told by its code, with the throwable behind it when there is one.
 */
public final class ErrorInfo extends Failure {
    public final Throwable cause;
    public final int code;

    public ErrorInfo(Throwable cause, int code) {
        this.cause = cause;
        this.code = code;
    }
}

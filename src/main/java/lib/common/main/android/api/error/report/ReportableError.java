package lib.common.main.android.api.error.report;

/**
 * An error that is reported together with parameters of its own: the reporter logs them with
 * reportParams and then reports getThrowable.
 */
public interface ReportableError {

    Throwable getThrowable();

    void reportParams();
}

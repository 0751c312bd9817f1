/*
 * Checked exception for a failure while parsing rich content. It carries the content kind, thread
 * id and content id so an error reporter can log them. Either constructor takes a message or a
 * cause. reportParams logs the thread id first, then an id whose label depends on the content
 * kind, and last the kind's name.
 */
package com.pelnono.apps.android.api.exception;

import lib.common.main.android.api.error.report.ReportableError;
import lib.common.main.android.tools.helper.AppUtils;

public class RichContentParseException extends Exception implements ReportableError {

    public final int contentType;
    public final long threadId;
    public final long contentId;

    public RichContentParseException(String message, int contentType, long threadId, long contentId) {
        super(message);
        this.contentType = contentType;
        this.threadId = threadId;
        this.contentId = contentId;
    }

    public RichContentParseException(Throwable cause, int contentType, long threadId, long contentId) {
        super(cause);
        this.contentType = contentType;
        this.threadId = threadId;
        this.contentId = contentId;
    }

    @Override
    public Throwable getThrowable() {
        return this;
    }

    @Override
    public void reportParams() {
        AppUtils.logLongParam("REQUEST PARAM", "threadId", threadId);
        String contentName;
        // contentType 1, 2 and 3 map to update, additional info and comment. For example, type 3
        // with contentId 42 logs commentId 42 and contentName Comment.
        switch (contentType) {
            case 1:
                AppUtils.logLongParam("REQUEST PARAM", "updateId", contentId);
                contentName = "Update";
                break;
            case 2:
                AppUtils.logLongParam("REQUEST PARAM", "additionalInfoId", contentId);
                contentName = "Additional Info";
                break;
            case 3:
                AppUtils.logLongParam("REQUEST PARAM", "commentId", contentId);
                contentName = "Comment";
                break;
            // Any other type, including 0, is reported as Description, and no content id is
            // logged, only threadId.
            default:
                contentName = "Description";
                break;
        }
        AppUtils.logStringParam("APP PARAM", "contentType", contentName);
    }
}

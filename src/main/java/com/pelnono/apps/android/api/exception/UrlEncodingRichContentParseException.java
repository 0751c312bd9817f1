/*
 * Variant of the rich content parse exception for a URL encoding failure, keeping the URL that
 * failed.
 */
package com.pelnono.apps.android.api.exception;

import lib.common.main.android.tools.helper.AppUtils;

public class UrlEncodingRichContentParseException extends RichContentParseException {

    public final String url;

    public UrlEncodingRichContentParseException(Throwable cause, int contentType, long threadId, long contentId, String url) {
        super(cause, contentType, threadId, contentId);
        this.url = url;
    }

    @Override
    public void reportParams() {
        AppUtils.logStringParam("ENCODING", "url", url);
    }
}

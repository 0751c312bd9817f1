/*
 * A checked exception that records a connection's URL, its response header fields and the request
 * parameters that were sent, so a caller can inspect all three after catching it.
 */
package com.seldera.apps.android.api.exception;

import com.seldera.apps.android.api.RequestParameter;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class HeaderFieldsException extends Exception {

    public final String url;

    public final RequestParameter[] params;

    public final Map<String, List<String>> headerFields;

    public HeaderFieldsException(final HttpURLConnection connection, final RequestParameter[] params) {
        url = connection.getURL().toString();
        this.params = params;
        headerFields = connection.getHeaderFields();
    }
}

/*
 * Holds the ApiService passed in at construction, exposed as api.
 */
package app.account;

import app.remote.ApiService;

public final class ServiceHolder {
    public final ApiService api;

    public ServiceHolder(ApiService apiService) {
        this.api = apiService;
    }


}

// Stand-in for the Facebook Login SDK (see stubs/README.md).
package com.facebook;

/** How a Facebook sign-in ended. */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}

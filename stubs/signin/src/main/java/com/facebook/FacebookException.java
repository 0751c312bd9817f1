// Stand-in for the Facebook Login SDK (see stubs/README.md).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}

// Stand-in for the Facebook SDK's FacebookRequestError; the real SDK is not available here.
package com.facebook;

public class FacebookRequestError {

    private final String message;

    FacebookRequestError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "FacebookRequestError{" + message + "}";
    }
}

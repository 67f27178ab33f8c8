/*
 * Called once revoking Google access completes, whatever its outcome.
 */
package com.lk.google.auth;

public interface GoogleLogoutListener {
    void logoutSuccess();
}

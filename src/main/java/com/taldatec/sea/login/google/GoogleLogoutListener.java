package com.taldatec.sea.login.google;

/**
 * Single callback invoked once a Google access revoke completes.
 */
public interface GoogleLogoutListener {
    public void logoutSuccess();
}

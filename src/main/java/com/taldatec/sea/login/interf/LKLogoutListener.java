package com.taldatec.sea.login.interf;

/**
 * Single callback signalling that the user has logged out.
 */
public interface LKLogoutListener {

    void onLogout();

}

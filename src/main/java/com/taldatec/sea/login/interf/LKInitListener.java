package com.taldatec.sea.login.interf;

/**
 * Reports initialization finished, failed with error text, or a completed logout.
 */
public interface LKInitListener {
    void onInitFinish();

    void onInitFailed(String error);

    void onLogoutSuccess();
}

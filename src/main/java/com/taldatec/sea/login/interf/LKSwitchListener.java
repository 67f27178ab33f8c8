package com.taldatec.sea.login.interf;

/**
 * Account switch outcome: code and message on success, or error text.
 */
public interface LKSwitchListener {
    void onSwitchSuccess(String code,String message);

    void onSwitchFailed(String error);
}

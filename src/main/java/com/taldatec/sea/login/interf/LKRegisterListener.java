package com.taldatec.sea.login.interf;

/**
 * Registration outcome: a code string on success, or error text.
 */
public interface LKRegisterListener {
    void onRegisterSuccess(String code);

    void onRegisterFailed(String error);
}

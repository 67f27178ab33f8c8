/*
 * Callbacks that EmailRegisitPresenter uses to report registration: success with passport and
 * token, an error carrying the typed credentials for a retry, a failure code, and a follow-up
 * login outcome.
 */
package com.taldatec.sea.login.view;

public interface IEmailRegistView {
    void onErrorMessage(String errorMessage);
    void onRegisitSuccess(String passport, String token);
    void onRegisitError(String passport, String password);
    void onRegisitFailed(int code,String errorMessage);
    void onRegisitLoginSuccess(String passport, String token);
    void onRegisitLoginFailed(int code,String errorMessage);
}

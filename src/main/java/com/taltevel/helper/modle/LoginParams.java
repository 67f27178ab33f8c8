/*
 * Wraps one of nine LoginType values, which getLoginType hands back as given; toString shows the
 * constant name, as "LoginParams{loginType=GUEST}".
 */
package com.taltevel.helper.modle;

/**
 * 登录参数：登录方式
 */
public class LoginParams {

    public enum LoginType {
        QQ, WX, GUEST, FB, GUEST_FB, GUEST_FB_GOOGLE, GOOGLE, ALL, COMMON
    }

    private LoginType loginType;

    public LoginParams(LoginType loginType) {
        this.loginType = loginType;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    @Override
    public String toString() {
        return "LoginParams{loginType=" + loginType + "}";
    }
}

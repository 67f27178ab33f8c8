/*
 * Holds a finished login's account and serializes it with Gson under the private field names uid,
 * token and thirdUserId; toString gives the same JSON. thirdUserId starts as "", so it appears
 * unless set to null.
 */
package com.taltevel.helper.callback;

import com.google.gson.Gson;

/**
 * 登录成功的账号信息
 */
public class AuthInfo {
    private String uid;
    private String token;
    /** The third-party (Facebook) user id, when the login came through one. */
    private String thirdUserId = "";

    public AuthInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }

    public String getChannelUserId() {
        return uid;
    }

    public String toJSONString() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        return toJSONString();
    }
}

// Stand-in for the Facebook SDK's AccessToken; the real SDK is not available here.
// A token also keeps what the person entered on the stand-in login screen, which graph requests answer from.
package com.facebook;

import android.os.Bundle;

import java.util.Set;

public class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Set<String> permissions;
    private final Bundle profile;

    public AccessToken(String token, String userId, Set<String> permissions, Bundle profile) {
        this.token = token;
        this.userId = userId;
        this.permissions = permissions;
        this.profile = profile;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = current;
        current = accessToken;
        AccessTokenTracker.notifyChanged(old, accessToken);
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    Bundle getProfile() {
        return profile;
    }

    @Override
    public String toString() {
        return "AccessToken{userId=" + userId + ", permissions=" + permissions + "}";
    }
}

// Stand-in for the Facebook SDK's DefaultAudience; the real SDK is not available here.
package com.facebook.login;

public enum DefaultAudience {
    FRIENDS
}

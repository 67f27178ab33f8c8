// Stand-in for the Facebook SDK's LoginBehavior; the real SDK is not available here.
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}

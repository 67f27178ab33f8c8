// Stand-in for the Facebook SDK's LoggingBehavior; the real SDK is not available here.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}

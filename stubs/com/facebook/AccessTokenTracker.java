// Stand-in for the Facebook SDK's AccessTokenTracker; the real SDK is not available here.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK's constructor, a new tracker here does not start tracking.
 */
public abstract class AccessTokenTracker {

    private static final List<AccessTokenTracker> TRACKING = new ArrayList<>();

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public boolean isTracking() {
        return TRACKING.contains(this);
    }

    public void startTracking() {
        if (!isTracking()) {
            TRACKING.add(this);
        }
    }

    public void stopTracking() {
        TRACKING.remove(this);
    }

    static void notifyChanged(AccessToken oldToken, AccessToken newToken) {
        for (AccessTokenTracker tracker : new ArrayList<>(TRACKING)) {
            tracker.onCurrentAccessTokenChanged(oldToken, newToken);
        }
    }
}

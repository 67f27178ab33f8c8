/*
 * An Animation that applies no transform itself; on each frame it passes the interpolated fraction
 * and the fixed start value to a callback, which NewLKFloatingBar uses to move its windows.
 */
package com.taldatec.sea.login.widget;

import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.Transformation;

public class WindowAnimation extends Animation {
    public interface AnimationCallback {
        void callback(float ratio, int start);
    }

    AnimationCallback m_callback;
    int               m_start;

    public WindowAnimation(AnimationCallback aCallback, int start) {
        m_callback = aCallback;
        m_start = start;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (m_callback != null) {
            m_callback.callback(interpolatedTime, m_start);
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        // initialize sets 500 ms with a bounce curve, replacing any duration or interpolator set
        // earlier.
        setDuration(500);
        setInterpolator(new BounceInterpolator());
        setRepeatCount(0);
    }
}

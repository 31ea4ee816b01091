package com.sytavio.android.lite.ui.anim;

import android.view.animation.Interpolator;

/**
 * Plays the wrapped interpolator forward over the first half of the input and back over the
 * second, so a repeating animation ends where it starts and loops without a jump.
 */
public final class AnimationInterpolatorWrapper implements Interpolator {
    private final Interpolator interpolator;

    public AnimationInterpolatorWrapper(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public float getInterpolation(float input) {
        // Input 0.25 gives 0.5, 0.5 gives 1.0 and 0.75 gives 0.5, before the wrapped interpolator
        // is applied.
        return interpolator.getInterpolation(input < 0.5f ? input * 2.0f : (1.0f - input) * 2.0f);
    }
}

package com.sytavio.android.lite.ui.anim;

import android.view.animation.Interpolator;

/**
 * Progress of an animation, read off the clock at each draw: it repeats with the period it is read
 * with, or stops at the end when oneShot.
 */
public final class ValueAnimator {
    public long startTime;
    public final long duration;
    public boolean oneShot;
    private final Interpolator interpolator;

    private ValueAnimator(long duration, Interpolator interpolator) {
        this.duration = duration;
        this.interpolator = interpolator;
    }

    public static ValueAnimator create(long duration, Interpolator interpolator) {
        return new ValueAnimator(duration, interpolator);
    }

    /**
     * The interpolated progress at now of a run of period ms that starts delay ms after startTime;
     * 0 before it starts.
     */
    public final float getValue(long now, float period, int delay) {
        // Clamped at 0, so a time before startTime plus delay reads as fraction 0.
        float elapsed = Math.max(0L, now - startTime - delay);
        // period must be above 0, since 0 gives NaN. Example: period 1000 with 2500 ms elapsed
        // gives 0.5 when repeating and 1.0 when oneShot.
        float fraction = oneShot ? Math.min(1.0f, elapsed / period) : (elapsed % period) / period;
        return interpolator.getInterpolation(fraction);
    }
}

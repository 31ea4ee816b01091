package com.sytavio.android.lite.cache;

import java.time.Clock;

public final class ClockProvider {
    /** The wall clock that stamps stored matches. */
    public static Clock provideClock() {
        // Uses the device's default time zone, unlike UtcClockProvider.
        return Clock.systemDefaultZone();
    }
}

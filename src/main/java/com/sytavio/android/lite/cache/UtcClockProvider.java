package com.sytavio.android.lite.cache;

import java.time.Clock;

public final class UtcClockProvider {
    /** The current time in UTC. */
    public static Clock provideTimeProvider() {
        // Independent of the device time zone, unlike ClockProvider.
        return Clock.systemUTC();
    }
}

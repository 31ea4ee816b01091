package com.sytavio.android.lite.cache;

import java.time.Clock;

public final class ClockProvider2 {
    /** The current time in UTC. */
    public static Clock provideTimeProvider() {
        return Clock.systemUTC();
    }
}

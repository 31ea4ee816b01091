/*
 * Sample rates for the signature code, each keeping its value in hertz.
 */
package com.sytavio.sig;

public enum SampleRate {
    SAMPLE_RATE_44100(44100);

    private final int hz;

    SampleRate(int hz) {
        this.hz = hz;
    }

    public final int getHz() {
        return hz;
    }
}

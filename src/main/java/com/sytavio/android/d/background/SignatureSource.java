package com.sytavio.android.d.background;

/**
 * The signature of the audio recorded so far.
 */
public interface SignatureSource {

    /**
     * Blocks until at least minDurationMs of audio is in; a cancel throws InterruptedException.
     */
    void awaitSignature(int minDurationMs, int maxDurationMs) throws InterruptedException;

    /**
     * The signature of the audio fed so far, as of this call.
     */
    byte[] getSignature();

    /**
     * Length in milliseconds of the audio behind that signature.
     */
    long getDurationMs();
}

package com.sytavio.android.audio.recognition;

import com.sytavio.android.d.background.SignatureAccumulator;

/**
 * Runs with the screen: each visit starts from an empty signature, and leaving the screen cancels
 * a tag that is still waiting for audio.
 */
public final class RecognitionEngine {
    private final SignatureAccumulator accumulator;

    public RecognitionEngine(SignatureAccumulator accumulator) {
        this.accumulator = accumulator;
    }

    /**
     * Clears the shared accumulator, so audio from an earlier visit never counts toward the next
     * tag.
     */
    public final void start() {
        accumulator.reset();
    }

    /**
     * Wakes a tag still blocked in awaitSignature, which then ends with InterruptedException.
     */
    public final void stop() {
        accumulator.cancel();
    }
}

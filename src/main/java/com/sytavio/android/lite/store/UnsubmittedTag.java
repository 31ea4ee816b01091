package com.sytavio.android.lite.store;

/**
 * A signature recorded offline, kept until it can be sent.
 */
public final class UnsubmittedTag implements SubmittableResult {
    /**
     * Implements SubmittableResult so that a failed send can hand the tag back as its own result.
     */
    public final String tagId;
    public final byte[] signature;
    public final long durationMs;

    public UnsubmittedTag(String tagId, byte[] signature, long durationMs) {
        this.tagId = tagId;
        this.signature = signature;
        this.durationMs = durationMs;
    }
}

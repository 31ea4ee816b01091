package com.sytavio.android.lite.device.tagging;

/**
 * TagProducer implements this to tell a failure apart from a plain interruption.
 */
public interface TaggingListener {

    /**
     * Called before a failed or interrupted attempt surfaces as an InterruptedException.
     */
    void onTaggingFailed();
}

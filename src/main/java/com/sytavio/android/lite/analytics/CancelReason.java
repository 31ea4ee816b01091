package com.sytavio.android.lite.analytics;

/**
 * Why a recognition session was cancelled: by the user, or by the app leaving the foreground.
 */
public enum CancelReason {
    /**
     * Sent lower-cased as the reason parameter, so renaming a constant changes the beacon.
     */
    CANCELLED, BG_CANCELED
}

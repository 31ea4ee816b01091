package com.sytavio.android.lite.store;

/**
 * Where a stored match came from: a tag made on screen, or an offline tag sent later.
 */
public enum TagOrigin {
    /**
     * Only new UNSUBMITTED entries reach the pending match notification.
     */
    FOREGROUND, UNSUBMITTED
}

package com.sytavio.android.lite.analytics;

/**
 * The kind of an analytics event; the beacon carries it in lower case as its "type" parameter.
 */
public enum AnalyticsEventType {
    /**
     * Renaming a constant changes the type value the beacon sends.
     */
    USER_EVENT, ERROR, RECOGNITION_SESSION
}

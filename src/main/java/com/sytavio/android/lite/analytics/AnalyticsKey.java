package com.sytavio.android.lite.analytics;

/**
 * A parameter of an analytics event, sent as the beacon query parameter named by key. TYPE is
 * sent as "event" because the beacon's "type" parameter holds the event type.
 */
public enum AnalyticsKey {
    TYPE("event"), TRACK_KEY("trackkey"), LOCALE("locale"), SCREEN_TYPE("screentype"), REASON("reason"),
    DURATION("duration");

    /**
     * The query parameter name; changing it changes what the beacon sends.
     */
    final String key;

    AnalyticsKey(String key) {
        this.key = key;
    }
}

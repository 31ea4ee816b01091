/*
 * An analytics event holding a type and parameters, copied at build from a builder whose public
 * fields the caller sets first; AnalyticsLogger reads both.
 */
package com.sytavio.android.lite.analytics;

public final class AnalyticsEvent {
    final AnalyticsEventType type;
    final AnalyticsParams params;

    AnalyticsEvent(AnalyticsEventBuilder builder) {
        this.type = builder.type;
        this.params = builder.params;
    }

    public static final class AnalyticsEventBuilder {
        public AnalyticsEventType type;
        public AnalyticsParams params;

        public final AnalyticsEvent build() {
            return new AnalyticsEvent(this);
        }
    }
}

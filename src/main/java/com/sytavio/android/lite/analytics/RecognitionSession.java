package com.sytavio.android.lite.analytics;

import java.util.Locale;

/**
 * Logs the start of a tag request, and its end with the signature duration or its cancellation
 * with the reason. A session runs from markTagStart until markTagEnd or cancel, whichever comes
 * first; only that one logs.
 */
public final class RecognitionSession {
    private final AnalyticsLogger logger;
    /**
     * Makes only the first of markTagEnd and cancel log; every markTagStart arms it again.
     */
    private boolean running;
    /**
     * Never reset between sessions; an end logs the last duration set, or 0 if none was set.
     */
    private long signatureDurationMs;

    public RecognitionSession(AnalyticsLogger logger) {
        this.logger = logger;
    }

    public final synchronized void markTagStart() {
        running = true;
        // A second start while running logs another start without closing the first.
        log(new AnalyticsParams.AnalyticsParamsBuilder().put(AnalyticsKey.TYPE, "start"));
    }

    public final synchronized void setSignatureDuration(long durationMs) {
        signatureDurationMs = durationMs;
    }

    public final synchronized void markTagEnd() {
        if (running) {
            running = false;
            log(new AnalyticsParams.AnalyticsParamsBuilder().put(AnalyticsKey.TYPE, "end")
                    .put(AnalyticsKey.DURATION, String.valueOf(signatureDurationMs)));
        }
    }

    public final synchronized void cancel(CancelReason reason) {
        if (running) {
            running = false;
            log(new AnalyticsParams.AnalyticsParamsBuilder().put(AnalyticsKey.TYPE, "cancel")
                    .put(AnalyticsKey.REASON, reason.name().toLowerCase(Locale.US)));
        }
    }

    /**
     * Runs while holding the session's monitor, so other session calls wait until the URL is
     * handed over.
     */
    private void log(AnalyticsParams.AnalyticsParamsBuilder params) {
        AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
        builder.type = AnalyticsEventType.RECOGNITION_SESSION;
        builder.params = params.build();
        logger.logEvent(builder.build());
    }
}

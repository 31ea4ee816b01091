package com.sytavio.android.lite.store;

import com.sytavio.android.lite.analytics.AnalyticsEvent;
import com.sytavio.android.lite.analytics.AnalyticsEventType;
import com.sytavio.android.lite.analytics.AnalyticsKey;
import com.sytavio.android.lite.analytics.AnalyticsLogger;
import com.sytavio.android.lite.analytics.AnalyticsParams;
import com.sytavio.android.lite.analytics.RecognitionSession;
import com.sytavio.android.lite.device.PendingResultStore;
import com.sytavio.common.function.ValueResolver;

/**
 * Sends the tags recorded offline. The configuration and session are taken for the service's
 * call; sending a stored tag needs neither.
 */
public final class ResultSubmissionTask {
    public final PendingResultStore resultSource;
    public final SubmissionGateway gateway;
    private final TagService tagService;
    private final AnalyticsLogger analytics;

    public ResultSubmissionTask(TagStore tagStore, ConfigSource config, TagService tagService,
            SubmissionGateway gateway, RecognitionSession session, AnalyticsLogger analytics,
            KeyValueStore settings) {
        // Stored tags are read from the same store that the gateway removes answered tags from.
        this.resultSource = gateway.pendingStore;
        this.gateway = gateway;
        this.tagService = tagService;
        this.analytics = analytics;
        // The gateway puts the answers where the screen reads them: matches into the history, a
        // no-match into the settings.
        gateway.tagStore = tagStore;
        gateway.settings = settings;
    }

    /**
     * Sends one stored tag. Its signature cannot grow, so an answer that asks for a longer sample
     * counts as a no-match.
     */
    public final class ResultConverter {
        final SubmittableResult convert(UnsubmittedTag tag) throws TagException {
            SubmittableResult result = tagService.submit(tag);
            // Any other answer, whether a match or a no-match, passes through unchanged.
            return result instanceof ErrorResult ? new SubmittableNoMatch(tag.tagId) : result;
        }
    }

    /**
     * A tag whose send failed maps to itself, so it is neither a match nor a no-match and stays
     * stored for the next pass; the failure is logged as an error event.
     */
    public final class ResultMapping implements ValueResolver<UnsubmittedTag, SubmittableResult> {
        private final ResultConverter converter;

        public ResultMapping(ResultConverter converter) {
            this.converter = converter;
        }

        @Override
        public final SubmittableResult resolve(UnsubmittedTag tag) {
            try {
                // Only TagException is caught. A runtime exception, such as HttpStatusException,
                // escapes resolve.
                return converter.convert(tag);
            } catch (TagException e) {
                AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
                builder.type = AnalyticsEventType.ERROR;
                // Only the failure type is logged; neither the exception nor the tag id is
                // included.
                builder.params = new AnalyticsParams.AnalyticsParamsBuilder().put(AnalyticsKey.TYPE, "unsubmittedfailed").build();
                analytics.logEvent(builder.build());
                // This works because UnsubmittedTag is itself a SubmittableResult, so the tag can
                // stand in as its own answer.
                return tag;
            }
        }
    }
}

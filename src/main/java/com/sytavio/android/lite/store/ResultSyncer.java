/*
 * Copies a SubmittableMatch's ids, text and links into a PendingMatch.TagBuilder, sets isNew and
 * the given origin, and takes the timestamp from the injected Clock rather than from the match.
 */
package com.sytavio.android.lite.store;

import java.time.Clock;

/**
 * Turns a match into a new history entry, stamped with the time it came back.
 */
public final class ResultSyncer {
    /**
     * Injected so that the timestamp can come from a fixed clock, such as Clock.fixed, instead of
     * the system time.
     */
    private final Clock clock;

    public ResultSyncer(Clock clock) {
        this.clock = clock;
    }

    public final PendingMatch toPendingMatch(SubmittableMatch match, TagOrigin origin) {
        PendingMatch.TagBuilder builder = new PendingMatch.TagBuilder();
        builder.tagId = match.tagId;
        builder.title = match.title;
        builder.artist = match.artist;
        builder.timestamp = clock.millis();
        builder.isNew = true;
        builder.origin = origin;
        builder.webUrl = match.webUrl;
        builder.shareSubject = match.shareSubject;
        builder.shareText = match.shareText;
        builder.shareUrl = match.shareUrl;
        builder.trackKey = match.trackKey;
        return builder.build();
    }
}

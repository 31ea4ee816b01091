/*
 * An immutable history entry: callers set the public fields of TagBuilder and call build, which
 * passes the builder to the private constructor, so every PendingMatch comes from a TagBuilder.
 */
package com.sytavio.android.lite.store;

/**
 * One match in the history.
 */
public final class PendingMatch {
    public final String tagId;
    public final String title;
    public final String artist;
    public final long timestamp;
    /**
     * ResultSyncer sets this to true for each entry it creates, and ResultMapper picks only
     * entries that are new and have the UNSUBMITTED origin.
     */
    public final boolean isNew;
    public final TagOrigin origin;
    public final String webUrl;
    public final String shareSubject;
    public final String shareText;
    public final String shareUrl;
    public final String trackKey;
    /** The line that a notification shows for this match. */
    public final String description;

    private PendingMatch(TagBuilder builder) {
        this.tagId = builder.tagId;
        this.title = builder.title;
        this.artist = builder.artist;
        this.timestamp = builder.timestamp;
        this.isNew = builder.isNew;
        this.origin = builder.origin;
        this.webUrl = builder.webUrl;
        this.shareSubject = builder.shareSubject;
        this.shareText = builder.shareText;
        this.shareUrl = builder.shareUrl;
        this.trackKey = builder.trackKey;
        // Derived once at construction; string concatenation turns a null part into the text null,
        // so a match with title "Song" and no artist reads "Song - null".
        this.description = builder.title + " - " + builder.artist;
    }

    public static final class TagBuilder {
        public String tagId;
        public String title;
        public String artist;
        public long timestamp;
        public boolean isNew;
        public TagOrigin origin;
        public String webUrl;
        public String shareSubject;
        public String shareText;
        public String shareUrl;
        public String trackKey;

        public final PendingMatch build() {
            return new PendingMatch(this);
        }
    }
}

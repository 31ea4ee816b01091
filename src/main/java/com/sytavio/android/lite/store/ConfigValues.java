/*
 * An immutable copy of the configure call's settings: callers fill the public fields of a Builder
 * and pass it to the constructor, which copies each field once, so later changes to that Builder
 * do not reach a built ConfigValues.
 */
package com.sytavio.android.lite.store;

/**
 * The settings that the configure call returns.
 */
public final class ConfigValues {
    public final String tagHref;
    public final int tagMinSampleMs;
    public final int tagMaxSampleMs;
    public final String beaconHref;
    public final String mode;
    public final int recordingTimeoutMs;
    public final int taggingTimeoutMs;
    public final String defaultsValue;

    public ConfigValues(Builder builder) {
        this.tagHref = builder.tagHref;
        this.tagMinSampleMs = builder.tagMinSampleMs;
        this.tagMaxSampleMs = builder.tagMaxSampleMs;
        this.beaconHref = builder.beaconHref;
        this.mode = builder.mode;
        this.recordingTimeoutMs = builder.recordingTimeoutMs;
        this.taggingTimeoutMs = builder.taggingTimeoutMs;
        this.defaultsValue = builder.defaultsValue;
    }

    /**
     * Has no defaults, so a field left unset stays null or 0, and that is the value ConfigValues
     * keeps.
     */
    public static final class Builder {
        public String tagHref;
        public int tagMinSampleMs;
        public int tagMaxSampleMs;
        public String beaconHref;
        public String mode;
        public int recordingTimeoutMs;
        public int taggingTimeoutMs;
        public String defaultsValue;
    }
}

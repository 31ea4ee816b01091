package com.sytavio.android.lite.store;

/**
 * The service could not decide yet; tagIndex is the sample length in ms to tag again with.
 */
public final class ErrorResult implements SubmittableResult {
    /**
     * For a stored offline tag this becomes a no-match, because its signature cannot be
     * lengthened.
     */
    public final String tagId;
    public final int tagIndex;

    public ErrorResult(String tagId, int tagIndex) {
        this.tagId = tagId;
        this.tagIndex = tagIndex;
    }
}

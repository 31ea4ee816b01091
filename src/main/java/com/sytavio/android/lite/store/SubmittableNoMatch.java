/*
 * An answer with no track that carries only the tag id, which SubmissionGateway removes from the
 * pending store.
 */
package com.sytavio.android.lite.store;

public final class SubmittableNoMatch implements SubmittableResult {
    public final String tagId;

    public SubmittableNoMatch(String tagId) {
        this.tagId = tagId;
    }
}

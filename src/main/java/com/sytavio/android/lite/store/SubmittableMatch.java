/*
 * Flattens a TaggingResponse into the track fields of a history entry: tagId comes from the
 * response, and every other field comes from its first match.
 */
package com.sytavio.android.lite.store;

import com.sytavio.android.lite.domain.store.json.response.tag.TaggingResponse;

/**
 * The track the service recognised, from the first match of its answer.
 */
public final class SubmittableMatch implements SubmittableResult {
    public final String tagId;
    public final String title;
    public final String artist;
    public final String trackKey;
    public final String webUrl;
    public final String shareSubject;
    public final String shareText;
    public final String shareUrl;

    public SubmittableMatch(TaggingResponse response) {
        // Needs at least one match: an empty list makes get(0) throw IndexOutOfBoundsException,
        // and any further matches are ignored.
        TaggingResponse.Match match = response.matches.get(0);
        this.tagId = response.tagId;
        this.title = match.title;
        this.artist = match.artist;
        this.trackKey = match.trackKey;
        this.webUrl = match.webUrl;
        this.shareSubject = match.shareSubject;
        this.shareText = match.shareText;
        this.shareUrl = match.shareUrl;
    }
}

package com.sytavio.android.lite.domain.store.json.response.tag;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A match carries matches; otherwise errorCode, when present, is the sample length in ms to tag
 * again with; neither means no match.
 */
public final class TaggingResponse {

    @SerializedName("tagid")
    public String tagId;

    /**
     * This is null, not empty, when the JSON has no "matches".
     */
    @SerializedName("matches")
    public List<Match> matches;

    /**
     * It is an Integer so that an absent errorcode stays null and means no retry. For example,
     * 6000 asks to tag again with a 6000 ms sample.
     */
    @SerializedName("errorcode")
    public Integer errorCode;

    public static final class Match {

        @SerializedName("title")
        public String title;

        @SerializedName("artist")
        public String artist;

        @SerializedName("trackkey")
        public String trackKey;

        @SerializedName("weburl")
        public String webUrl;

        @SerializedName("sharesubject")
        public String shareSubject;

        @SerializedName("sharetext")
        public String shareText;

        @SerializedName("shareurl")
        public String shareUrl;
    }
}

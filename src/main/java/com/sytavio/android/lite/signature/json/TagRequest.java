/*
 * Holds the body of a tag request that Gson writes as JSON under the keys timestamp, timezone and
 * signature; all three fields are fixed at construction.
 */
package com.sytavio.android.lite.signature.json;

import com.google.gson.annotations.SerializedName;

public final class TagRequest {

    @SerializedName("timestamp")
    public final long timestamp;

    @SerializedName("timezone")
    public final String timeZone;

    @SerializedName("signature")
    public final SignaturePayload signature;

    public TagRequest(long timestamp, String timeZone, SignaturePayload signature) {
        this.timestamp = timestamp;
        this.timeZone = timeZone;
        this.signature = signature;
    }
}

/*
 * Gson payload that carries an audio signature as a base64 data URI together with a sample
 * duration, serialized under the names uri and samplems.
 */
package com.sytavio.android.lite.signature.json;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;

public final class SignaturePayload {

    @SerializedName("uri")
    public final String uri;

    @SerializedName("samplems")
    public final long sampleMs;

    public SignaturePayload(byte[] signatureBytes, long sampleDuration) {
        // NO_WRAP keeps the base64 text on one line, so the URI holds no line breaks.
        this.uri = "data:audio/vnd.shazam.sig;base64,"
                + Base64.encodeToString(signatureBytes, Base64.NO_WRAP);
        this.sampleMs = sampleDuration;
    }
}

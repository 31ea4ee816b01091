/*
 * Top level of the parsed config reply: Gson fills the private envelope field, which stays null
 * when the JSON has no "config" key.
 */
package com.sytavio.android.lite.domain.store.json.response.config;

import com.google.gson.annotations.SerializedName;

public final class ConfigResponse {

    @SerializedName("config")
    private ConfigResponseEnvelope envelope;

    public final ConfigResponseEnvelope getEnvelope() {
        return envelope;
    }
}

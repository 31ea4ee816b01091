/*
 * Holds the "value" string of the reply's defaults, which is null when the key is absent.
 */
package com.sytavio.android.lite.domain.store.json.response.config;

import com.google.gson.annotations.SerializedName;

public final class ConfigResponseDefaults {

    @SerializedName("value")
    public String value;
}

/*
 * Middle level of the config reply, exposing settings through a getter and defaults as a public
 * field.
 */
package com.sytavio.android.lite.domain.store.json.response.config;

import com.google.gson.annotations.SerializedName;

public final class ConfigResponseEnvelope {

    /**
     * Gson fills this by reflection, and it stays null when the reply has no "settings" key.
     */
    @SerializedName("settings")
    private ConfigResponseSettings settings;

    /**
     * Absent when the service sends no defaults.
     */
    @SerializedName("defaults")
    public ConfigResponseDefaults defaults;

    public final ConfigResponseSettings getSettings() {
        return settings;
    }
}

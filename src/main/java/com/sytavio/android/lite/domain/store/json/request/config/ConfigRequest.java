/*
 * Immutable body that Gson writes as JSON, using the SerializedName keys rather than the Java
 * names, with AppInfo nested under "app" and ConfigRequestEnvironment under "environment".
 */
package com.sytavio.android.lite.domain.store.json.request.config;

import com.google.gson.annotations.SerializedName;

public final class ConfigRequest {

    @SerializedName("code")
    public final String code;

    @SerializedName("platform")
    public final String platform;

    @SerializedName("inid")
    public final String inid;

    /**
     * The Java field deviceId is sent under the key "deviceid", so renaming the field leaves the
     * JSON unchanged.
     */
    @SerializedName("deviceid")
    public final String deviceId;

    @SerializedName("app")
    public final AppInfo app;

    @SerializedName("environment")
    public final ConfigRequestEnvironment environment;

    public ConfigRequest(String code, String platform, String inid, String deviceId, AppInfo app,
            ConfigRequestEnvironment environment) {
        this.code = code;
        this.platform = platform;
        this.inid = inid;
        this.deviceId = deviceId;
        this.app = app;
        this.environment = environment;
    }
}

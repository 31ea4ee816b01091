/*
 * Immutable environment block of ConfigRequest, which Gson writes as locale, country and
 * devicemodel, plus a DeviceInfo nested under "device".
 */
package com.sytavio.android.lite.domain.store.json.request.config;

import com.google.gson.annotations.SerializedName;

public final class ConfigRequestEnvironment {

    @SerializedName("locale")
    public final String locale;

    @SerializedName("country")
    public final String country;

    /**
     * Serialized as "devicemodel", alongside the separate os fields inside the device object.
     */
    @SerializedName("devicemodel")
    public final String deviceModel;

    @SerializedName("device")
    public final DeviceInfo device;

    public ConfigRequestEnvironment(String locale, String country, String deviceModel, DeviceInfo device) {
        this.locale = locale;
        this.country = country;
        this.deviceModel = deviceModel;
        this.device = device;
    }
}

/*
 * Immutable OS name and OS version pair that Gson writes as "os" and "osversion" inside the
 * environment's "device" object.
 */
package com.sytavio.android.lite.domain.store.json.request.config;

import com.google.gson.annotations.SerializedName;

public final class DeviceInfo {

    @SerializedName("os")
    public final String os;

    @SerializedName("osversion")
    public final String osVersion;

    public DeviceInfo(String os, String osVersion) {
        this.os = os;
        this.osVersion = osVersion;
    }
}

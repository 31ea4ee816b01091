/*
 * Immutable name and version pair that Gson writes under the keys "name" and "version", nested
 * under "app" in ConfigRequest.
 */
package com.sytavio.android.lite.domain.store.json.request.config;

import com.google.gson.annotations.SerializedName;

public final class AppInfo {

    @SerializedName("name")
    public final String name;

    @SerializedName("version")
    public final String version;

    public AppInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }
}

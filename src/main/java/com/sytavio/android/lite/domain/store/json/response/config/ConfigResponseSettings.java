/*
 * Service settings that Gson fills from the reply's "settings" object. Keys missing from the JSON
 * leave the int fields at 0 and the strings null.
 */
package com.sytavio.android.lite.domain.store.json.response.config;

import com.google.gson.annotations.SerializedName;

public final class ConfigResponseSettings {

    @SerializedName("mode")
    public String mode;

    @SerializedName("recordingtimeoutms")
    public int recordingTimeoutMs;

    @SerializedName("taggingtimeoutms")
    public int taggingTimeoutMs;

    @SerializedName("taghref")
    public String tagHref;

    @SerializedName("tagminsamplems")
    public int tagMinSampleMs;

    @SerializedName("tagmaxsamplems")
    public int tagMaxSampleMs;

    @SerializedName("beaconhref")
    public String beaconHref;
}

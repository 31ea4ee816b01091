package com.sytavio.android.lite.domain.store.json.response.registration;

import com.google.gson.annotations.SerializedName;

/**
 * The installation id and auth token the service issued to this installation.
 */
public final class RegistrationResponse {

    /**
     * Both fields stay null when the service leaves them out.
     */
    @SerializedName("inid")
    public String inid;

    @SerializedName("token")
    public String token;
}

/*
 * Declares access to the stored installation id, auth token and configuration, the service URLs
 * (the tag URL per tag id) and the tag sample bounds in ms.
 */
package com.sytavio.android.lite.store;

import java.net.URL;

/**
 * The app's registration and service configuration.
 */
public interface ConfigSource {
    void saveConfig(ConfigValues values);

    void setInid(String inid);

    boolean isConfigured();

    String getInid();

    void setAuthToken(String authToken);

    String getAuthToken();

    URL getTagUrl(String tagId);

    URL getRegisterUrl();

    URL getConfigureUrl();

    int getTagMinSampleMs();

    int getTagMaxSampleMs();

    URL getBeaconUrl();

    void clearConfig();
}

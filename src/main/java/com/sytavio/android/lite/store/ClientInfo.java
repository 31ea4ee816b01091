package com.sytavio.android.lite.store;

/**
 * What the service is told about this device and app.
 */
public interface ClientInfo {
    String getTimeZoneId();

    long getCurrentTimeMillis();

    String getAppVersion();

    String getPlatform();

    int getSdkVersion();

    String getDeviceModel();

    String getLocaleTag();

    /**
     * Country and network codes are strings, so a leading zero such as in "01" is kept.
     */
    String getMcc();

    String getMnc();

    String getSimCountry();
}

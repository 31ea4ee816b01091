/*
 * Makes a new DeviceInfo over the current application on each call.
 */
package com.sytavio.android.lite.cache;

import com.sytavio.android.lite.device.DeviceInfo;

public final class DeviceInfoProvider {
    public static DeviceInfo deviceInfo() {
        return new DeviceInfo(ApplicationHolder.application);
    }
}

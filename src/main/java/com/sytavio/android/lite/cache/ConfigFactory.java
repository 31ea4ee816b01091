package com.sytavio.android.lite.cache;

import com.sytavio.android.lite.store.ApiConfig;
import com.sytavio.android.lite.store.ConfigSource;

public final class ConfigFactory {
    /**
     * A new view per call over the current application's settings.
     */
    public static ConfigSource provideConfig() {
        // Settings and device info are read afresh for each view.
        return new ApiConfig(ConfigStore.getInstance(), DeviceInfoProvider.deviceInfo());
    }
}

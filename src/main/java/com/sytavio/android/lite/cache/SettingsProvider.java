/*
 * Hands out a new ConfigStore over the current application's preferences per call.
 */
package com.sytavio.android.lite.cache;

import com.sytavio.android.lite.store.KeyValueStore;

public final class SettingsProvider {

    /** The app's settings. */
    public static KeyValueStore get() {
        return ConfigStore.getInstance();
    }
}

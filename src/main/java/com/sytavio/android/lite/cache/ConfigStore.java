/*
 * Key-value settings over the private shared preferences file named "lite". Each getInstance wraps
 * the current application's preferences, and each write is an edit applied asynchronously to disk.
 */
package com.sytavio.android.lite.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.sytavio.android.lite.store.KeyValueStore;

/**
 * The app's settings, kept in its shared preferences.
 */
public final class ConfigStore implements KeyValueStore {
    private final SharedPreferences preferences;

    private ConfigStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static ConfigStore getInstance() {
        // Reads ApplicationHolder.application, so it must be set before the first call.
        return new ConfigStore(ApplicationHolder.application.getSharedPreferences("lite", Context.MODE_PRIVATE));
    }

    @Override
    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    @Override
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    @Override
    public int getInt(String key) {
        // A missing key reads as 0, so use contains to tell it from a stored 0.
        return preferences.getInt(key, 0);
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    @Override
    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    @Override
    public void setFlag(String key) {
        preferences.edit().putBoolean(key, true).apply();
    }

    @Override
    public boolean isFlagSet(String key) {
        // A missing flag reads as false; setFlag only ever stores true.
        return preferences.getBoolean(key, false);
    }
}

package com.sytavio.android.lite.permission.prefs;

/**
 * Remembers, per permission, a denial after which the system may stop asking.
 */
public interface DeniedForeverStore {
    /**
     * Marks the key so that a later consumeDeniedForever for the same key can report it.
     */
    void setDeniedForever(String key);

    boolean consumeDeniedForever(String key);
}

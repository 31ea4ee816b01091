package com.sytavio.android.lite.store;

/**
 * String keyed settings, such as the app's shared preferences.
 */
public interface KeyValueStore {
    void put(String key, String value);

    void put(String key, int value);

    String getString(String key);

    int getInt(String key);

    boolean contains(String key);

    void remove(String key);

    /**
     * Holds markers such as the no-match flag that SubmissionGateway sets for the header.
     */
    void setFlag(String key);

    boolean isFlagSet(String key);
}

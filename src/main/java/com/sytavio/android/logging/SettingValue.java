package com.sytavio.android.logging;

/**
 * Where the messages of one level go.
 */
public interface SettingValue {
    /**
     * level is passed along so that one value can serve several levels.
     */
    void log(SettingKey level, String tag, String message, Throwable throwable);
}

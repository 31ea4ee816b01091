/*
 * Writes the messages of every level to Logcat at that level's priority, followed by a newline and
 * the throwable's stack trace.
 */
package com.sytavio.android.logging;

import android.util.Log;

public enum DefaultSettingValue implements SettingValue {
    INSTANCE;

    @Override
    public final void log(SettingKey level, String tag, String message, Throwable throwable) {
        Log.println(level.priority, tag, message + '\n' + Log.getStackTraceString(throwable));
    }
}

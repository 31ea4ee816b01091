package com.sytavio.android.logging;

import android.util.Log;

/**
 * Log levels, each with its android.util.Log priority.
 */
public enum SettingKey {
    /**
     * Declared from lowest to highest priority, so ordinal order follows severity.
     */
    V(Log.VERBOSE), D(Log.DEBUG), I(Log.INFO), W(Log.WARN), E(Log.ERROR);

    public final int priority;

    SettingKey(int priority) {
        this.priority = priority;
    }
}

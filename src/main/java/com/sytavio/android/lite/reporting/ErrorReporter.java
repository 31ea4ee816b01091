package com.sytavio.android.lite.reporting;

import android.util.Log;

/**
 * Writes error reports to the log under its own tag.
 */
public final class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    public final void report(String message, Throwable throwable) {
        // Every report goes to the error log under this one fixed tag, not the caller's tag.
        Log.e(TAG, message, throwable);
    }
}

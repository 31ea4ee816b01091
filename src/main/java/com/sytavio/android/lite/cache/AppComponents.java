package com.sytavio.android.lite.cache;

import com.sytavio.android.lite.reporting.ErrorReporter;

public final class AppComponents {

    /** The app's crash handler: reports the crash through the error reporter. */
    public static Thread.UncaughtExceptionHandler uncaughtExceptionHandler() {
        // Created once here and shared by every crash the handler reports.
        ErrorReporter errorReporter = errorReporter();
        return (thread, throwable) -> errorReporter.report("Uncaught exception in thread " + thread.getName(), throwable);
    }

    public static ErrorReporter errorReporter() {
        // A new reporter per call.
        return new ErrorReporter();
    }
}

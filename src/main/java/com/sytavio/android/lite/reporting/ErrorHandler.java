/*
 * Adapts the logging SettingValue interface to ErrorReporter by turning each log call into one
 * report.
 */
package com.sytavio.android.lite.reporting;

import com.sytavio.android.logging.SettingKey;
import com.sytavio.android.logging.SettingValue;

/**
 * Sends the messages of its level to the error reporter.
 */
public final class ErrorHandler implements SettingValue {
    private final ErrorReporter errorReporter;

    public ErrorHandler(ErrorReporter errorReporter) {
        this.errorReporter = errorReporter;
    }

    @Override
    public final void log(SettingKey level, String tag, String message, Throwable throwable) {
        // The level argument is not used. For example, tag "Net" and message "timeout" become
        // "Net: timeout".
        this.errorReporter.report(tag + ": " + message, throwable);
    }
}

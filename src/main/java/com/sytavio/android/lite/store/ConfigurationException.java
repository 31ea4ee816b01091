/*
 * A checked failure thrown by TagService.fetchConfiguration, with a message and optionally the
 * underlying cause.
 */
package com.sytavio.android.lite.store;

public final class ConfigurationException extends Exception {
    public ConfigurationException(String message) {
        super(message);
    }

    public ConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}

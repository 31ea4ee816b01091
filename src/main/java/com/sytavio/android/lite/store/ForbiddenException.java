package com.sytavio.android.lite.store;

/**
 * The service refuses this app version.
 */
public final class ForbiddenException extends Exception {
    /**
     * Declared by TagService.fetchConfiguration, together with ConfigurationException.
     */
    public ForbiddenException(String message) {
        super(message);
    }
}

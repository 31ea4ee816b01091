/*
 * A checked wrapper for whatever made TagService.register fail; it carries only the cause.
 */
package com.sytavio.android.lite.store;

public final class RegistrationException extends Exception {
    public RegistrationException(Throwable cause) {
        super(cause);
    }
}

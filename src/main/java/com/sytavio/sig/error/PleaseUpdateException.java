package com.sytavio.sig.error;

/**
 * A result code that ResultCode does not list, or a failure to create the listed exception.
 */
public final class PleaseUpdateException extends ResultException {

    /**
     * Unlike its siblings it declares no no-argument constructor, so ResultCode cannot create it
     * that way.
     */
    public PleaseUpdateException(String message) {
        super(message);
    }

    public PleaseUpdateException(String message, Throwable cause) {
        super(message, cause);
    }
}

package com.sytavio.sig.error;

/**
 * Base of the signature library's failures; ResultCode creates the subclasses through their
 * no-argument constructors.
 */
public class ResultException extends Exception {

    /**
     * Called by the implicit constructors of the subclasses that ResultCode creates.
     */
    public ResultException() {
    }

    public ResultException(String message) {
        super(message);
    }

    public ResultException(String message, Throwable cause) {
        super(message, cause);
    }
}

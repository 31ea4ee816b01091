package com.sytavio.android.d.background;

/**
 * The signature library could not be loaded.
 */
public final class SignatureException extends Exception {

    /**
     * Keeps the load failure as the cause for callers to inspect.
     */
    public SignatureException(Throwable cause) {
        super(cause);
    }
}

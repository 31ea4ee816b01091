package com.sytavio.android.lite.store;

/**
 * The service did not accept the auth token.
 */
public final class UnauthorizedException extends RuntimeException {
    /**
     * Unchecked, unlike the other service exceptions, so methods need not declare it.
     */
    public UnauthorizedException(String message) {
        super(message);
    }
}

package com.sytavio.android.lite.tagging;

/**
 * A failed service call; statusCode is the HTTP status, or 0 when no response was received.
 */
public final class HttpStatusException extends RuntimeException {
    public final int statusCode;

    public HttpStatusException(String message, Throwable cause, int statusCode) {
        super(message, cause);
        this.statusCode = statusCode;
    }

    public HttpStatusException(String message, Throwable cause) {
        // 0 is outside the range of HTTP status codes, so it never clashes with a real response.
        this(message, cause, 0);
    }
}

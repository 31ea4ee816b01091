package com.sytavio.http;

/**
 * A call that reached the service but gave no usable result.
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure, such as a conversion error, as the cause.
     */
    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}

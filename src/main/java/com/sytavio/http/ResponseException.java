package com.sytavio.http;

import a.y;

/**
 * Carries the response that caused the error so callers can inspect it.
 */
public final class ResponseException extends ApiException {

    public final y response;

    public ResponseException(String message, y response) {
        super(message);
        this.response = response;
    }
}

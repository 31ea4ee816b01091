/*
 * API error that keeps the Response it came from alongside the message.
 */
package com.sytavio.http;

import okhttp3.Response;

public final class ResponseException extends ApiException {

    public final Response response;

    public ResponseException(String message, Response response) {
        super(message);
        this.response = response;
    }
}

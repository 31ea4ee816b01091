/*
 * Contract for sending OkHttp requests that either returns the raw Response or converts it into a
 * requested type.
 */
package com.sytavio.http;

import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public interface Caller {
    Response execute(Request request) throws IOException;
    <T> T executeAs(Request request, Class<T> responseType) throws ApiException, IOException;
}

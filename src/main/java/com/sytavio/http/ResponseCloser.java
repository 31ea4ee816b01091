/*
 * Closes a response's body without throwing and skips a null response.
 */
package com.sytavio.http;

import okhttp3.Response;
import okhttp3.internal.Util;

public final class ResponseCloser {
    public static void closeQuietly(Response response) {
        if (response != null) {
            Util.closeQuietly(response.body());
        }
    }
}

package com.sytavio.http;

import a.a.c_2;
import a.y;

public final class ResponseCloser {
    /**
     * Null is ignored, so this can be called on a response that was never obtained.
     */
    public static void closeQuietly(y response) {
        if (response != null) {
            c_2.a(response.g);
        }
    }
}

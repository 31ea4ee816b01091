package com.sytavio.common.net;

import java.net.MalformedURLException;
import java.net.URL;

public final class UrlUtils {
    /**
     * A malformed address is a programming or configuration error, so it is thrown unchecked.
     */
    public static URL toUrl(String url) {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            // Keeps the MalformedURLException as the cause for the stack trace.
            throw new IllegalArgumentException(e);
        }
    }
}

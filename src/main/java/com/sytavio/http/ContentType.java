/*
 * Ties each content type constant to its OkHttp MediaType, parsed once when the constant is made.
 */
package com.sytavio.http;

import okhttp3.MediaType;

public enum ContentType {
    APPLICATION_JSON("application/json");

    public final MediaType mediaType;

    ContentType(String mediaType) {
        this.mediaType = MediaType.parse(mediaType);
    }
}

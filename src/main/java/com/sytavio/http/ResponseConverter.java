package com.sytavio.http;

import com.sytavio.json.ConversionException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

/**
 * Turns a successful response body into the requested type with the converter registered for
 * its content type.
 */
public final class ResponseConverter {

    private final ConverterRegistry converters;

    public ResponseConverter(ConverterRegistry converters) {
        this.converters = converters;
    }

    public final <T> T convert(Response response, Class<T> type) throws ApiException, IOException {
        // Checked before the body is read, so an error response never reaches a converter.
        if (!response.isSuccessful()) {
            throw new ResponseException("Unexpected response code " + response.code(), response);
        }
        ResponseBody body = response.body();
        try {
            // Throws a null pointer error if no converter is registered for the content type.
            return converters.converterFor(body.contentType()).fromStream(body.byteStream(), type);
        } catch (ConversionException e) {
            // Only conversion failures become ApiException; an IOException from reading the stream
            // passes through unchanged.
            throw new ApiException("Could not convert the response", e);
        }
    }
}

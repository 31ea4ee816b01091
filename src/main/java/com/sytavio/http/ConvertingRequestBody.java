/*
 * Request body whose content is produced only when OkHttp writes it. The Callable supplies the
 * value, the registry's converter for the media type turns it into JSON text, and the UTF-8 bytes
 * go to the sink.
 */
package com.sytavio.http;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

import com.sytavio.json.Converter;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class ConvertingRequestBody extends RequestBody {

    final BodyConverter converter;

    final MediaType mediaType;

    final Callable valueSource;

    public ConvertingRequestBody(BodyConverter converter, MediaType mediaType, Callable valueSource) {
        this.converter = converter;
        this.mediaType = mediaType;
        this.valueSource = valueSource;
    }

    @Override
    public final MediaType contentType() {
        return mediaType;
    }

    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        // Each writeTo call invokes the Callable again. Any failure, including a missing
        // converter, is rethrown as IOException to fit the method's signature.
        try {
            Object value = valueSource.call();
            Converter converter1 = converter.converters.converterFor(mediaType);
            String valueStr = converter1.toJson(value);
            sink.write(valueStr.getBytes(BodyConverter.utf8));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}

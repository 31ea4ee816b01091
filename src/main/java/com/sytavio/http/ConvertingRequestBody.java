package com.sytavio.http;

import a.s;
import a.x;
import b.d;

import com.sytavio.json.Converter;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class ConvertingRequestBody extends x {

    final BodyConverter converter;

    final s mediaType;

    final Callable valueSource;

    public ConvertingRequestBody(BodyConverter converter, s mediaType, Callable valueSource) {
        this.converter = converter;
        this.mediaType = mediaType;
        this.valueSource = valueSource;
    }

    @Override
    public final s a() {
        return mediaType;
    }

    @Override
    public final void a(d sink) throws IOException {
        try {
            // The value is produced only when the body is written, not when the body is created.
            Object value = valueSource.call();
            Converter converter1 = converter.converters.converterFor(mediaType);
            String valueStr = converter1.toJson(value);
            sink.b(valueStr.getBytes(BodyConverter.utf8));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}

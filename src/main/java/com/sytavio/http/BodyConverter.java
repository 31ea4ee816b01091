/*
 * Turns a value into an OkHttp request body. The registry picks a Converter by the media type's
 * type/subtype, the converter renders the value as text, and the text is encoded as UTF-8 bytes.
 */
package com.sytavio.http;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.sytavio.json.ConversionException;
import com.sytavio.json.Converter;

import java.nio.charset.Charset;

public final class BodyConverter {

    static final Charset utf8 = Charset.forName("UTF-8");

    final ConverterRegistry converters;

    public BodyConverter(ConverterRegistry converters) {
        this.converters = converters;
    }

    public final RequestBody toRequestBody(Object value, MediaType mediaType) throws ConversionException {
        // A null media type, or one with no registered converter, gives null here, and the next
        // line then throws NullPointerException.
        Converter converter = converters.converterFor(mediaType);
        String valueStr = converter.toJson(value);
        return RequestBody.create(mediaType, valueStr.getBytes(utf8));
    }
}

/*
 * Maps media types to Converters through a "type/subtype" key, which drops parameters such as
 * charset. The builder exposes its map for direct filling, and the registry keeps that same map.
 */
package com.sytavio.http;

import okhttp3.MediaType;

import com.sytavio.json.Converter;

import java.util.HashMap;
import java.util.Map;

public final class ConverterRegistry {

    private final Map<String, Converter> converters;

    private ConverterRegistry(ConverterRegistryBuilder builder) {
        converters = builder.converters;
    }

    public static String keyFor(MediaType mediaType) {
        // For example, "application/json; charset=utf-8" gives the key "application/json".
        return mediaType.type() + "/" + mediaType.subtype();
    }

    public final Converter converterFor(MediaType mediaType) {
        // A null media type, or a key with no entry, yields null.
        return mediaType == null ? null : converters.get(keyFor(mediaType));
    }

    public static final class ConverterRegistryBuilder {

        public final Map<String, Converter> converters;

        public ConverterRegistryBuilder() {
            converters = new HashMap<String, Converter>();
        }

        public final ConverterRegistry build() {
            return new ConverterRegistry(this);
        }
    }
}

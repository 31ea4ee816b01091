/*
 * Contract for reading objects from JSON streams or strings and writing objects as JSON text. NONE
 * is a converter whose every method returns null without reading its input.
 */
package com.sytavio.json;

import java.io.InputStream;

public interface Converter {

    Converter NONE = new Converter() {

        @Override
        public final <T> T fromStream(InputStream input, Class<T> clazz) {
            return null;
        }

        @Override
        public final <T> T fromJson(String json, Class<T> clazz) {
            return null;
        }

        @Override
        public final String toJson(Object object) {
            return null;
        }
    };

    <T> T fromStream(InputStream input, Class<T> clazz) throws ConversionException;

    <T> T fromJson(String json, Class<T> clazz) throws ConversionException;

    String toJson(Object object) throws ConversionException;
}

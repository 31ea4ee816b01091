package com.sytavio.json;

import com.b.a.b.i;
import com.b.a.b.j;
import com.b.a.e;
import com.b.a.k;
import com.b.a.r;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Type;

public final class GsonConverter implements Converter {

    private final e gson;

    public GsonConverter(e gson) {
        this.gson = gson;
    }

    @Override
    public final <T> T fromStream(InputStream input, Class<T> clazz) throws ConversionException {
        try {
            com.b.a.d.a_2 reader = new com.b.a.d.a_2(new InputStreamReader(input, "UTF-8"));
            return gson.a(reader, clazz);
        } catch (Exception e) {
            throw new ConversionException(e);
        }
    }

    @Override
    public final <T> T fromJson(String json, Class<T> clazz) throws ConversionException {
        // An empty string is rejected up front instead of being handed to the parser.
        if ("".equals(json)) {
            throw new ConversionException("Could not deserialize empty string");
        }
        try {
            Object result;
            // Null input gives a null result rather than an error.
            if (json == null) {
                result = null;
            } else {
                StringReader stringReader = new StringReader(json);
                com.b.a.d.a_2 reader = new com.b.a.d.a_2(stringReader);
                // The reader takes the converter's leniency setting before parsing.
                reader.a = gson.c_3;
                result = gson.a(reader, clazz);
                // Checks the reader after parsing; trailing content can cause an error here.
                e.a(result, reader);
            }
            // Casting through the wrapped class lets primitive class tokens return their boxed
            // value.
            return i.a(clazz).cast(result);
        } catch (Exception e) {
            throw new ConversionException(e);
        }
    }

    @Override
    public final String toJson(Object object) throws ConversionException {
        try {
            String json;
            // Null is written as a JSON null literal, so the result is the text null, not a Java
            // null.
            if (object == null) {
                k jsonNull = k.a;
                StringWriter stringWriter = new StringWriter();
                try {
                    com.b.a.d.c jsonWriter = gson.a((Writer) stringWriter);
                    // Writer flags are saved and restored in finally so this call leaves the
                    // writer as it found it.
                    boolean oldLenient = jsonWriter.e;
                    jsonWriter.e = true;
                    boolean oldHtmlSafe = jsonWriter.f;
                    jsonWriter.f = gson.b;
                    boolean oldSerializeNulls = jsonWriter.g;
                    jsonWriter.g = gson.a;
                    try {
                        j.a(jsonNull, jsonWriter);
                    } catch (IOException e) {
                        throw new com.b.a.j(e);
                    } finally {
                        jsonWriter.e = oldLenient;
                        jsonWriter.f = oldHtmlSafe;
                        jsonWriter.g = oldSerializeNulls;
                    }
                } catch (IOException e) {
                    throw new com.b.a.j(e);
                }
                json = stringWriter.toString();
            } else {
                Class type = object.getClass();
                StringWriter stringWriter = new StringWriter();
                try {
                    com.b.a.d.c jsonWriter = gson.a((Writer) stringWriter);
                    // The adapter is chosen from the runtime class, not a declared type.
                    r adapter = gson.a(com.b.a.c.a_2.a((Type) type));
                    boolean oldLenient = jsonWriter.e;
                    jsonWriter.e = true;
                    boolean oldHtmlSafe = jsonWriter.f;
                    jsonWriter.f = gson.b;
                    boolean oldSerializeNulls = jsonWriter.g;
                    jsonWriter.g = gson.a;
                    try {
                        adapter.a(jsonWriter, object);
                    } catch (IOException e) {
                        throw new com.b.a.j(e);
                    } finally {
                        jsonWriter.e = oldLenient;
                        jsonWriter.f = oldHtmlSafe;
                        jsonWriter.g = oldSerializeNulls;
                    }
                } catch (IOException e) {
                    throw new com.b.a.j(e);
                }
                json = stringWriter.toString();
            }
            return json;
        } catch (Exception e) {
            throw new ConversionException(e);
        }
    }
}

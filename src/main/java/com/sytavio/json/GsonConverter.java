/*
 * Implements Converter on a supplied Gson instance and wraps every failure, from Gson or from an
 * I/O step, in ConversionException. Stream reads decode UTF-8. String reads reject empty text and
 * anything left over after the first value. Writes produce the JSON text through a JsonWriter
 * whose flags are set for the call and restored afterwards.
 */
package com.sytavio.json;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.Primitives;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Type;

public final class GsonConverter implements Converter {

    private final Gson gson;

    public GsonConverter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public final <T> T fromStream(InputStream input, Class<T> clazz) throws ConversionException {
        try {
            // Bytes are decoded as UTF-8 whatever charset the source declares. The reader is not
            // closed here, so the input stream stays with the caller.
            JsonReader reader = new JsonReader(new InputStreamReader(input, "UTF-8"));
            return gson.fromJson(reader, clazz);
        } catch (Exception e) {
            throw new ConversionException(e);
        }
    }

    @Override
    public final <T> T fromJson(String json, Class<T> clazz) throws ConversionException {
        // Empty text is rejected up front, while null falls through and yields a null result.
        if ("".equals(json)) {
            throw new ConversionException("Could not deserialize empty string");
        }
        try {
            Object result;
            if (json == null) {
                result = null;
            } else {
                StringReader stringReader = new StringReader(json);
                JsonReader reader = gson.newJsonReader(stringReader);
                result = gson.fromJson(reader, clazz);
                // Anything after the first value, such as the second object in "{} {}", makes the
                // call fail. A null result skips this check.
                if (result != null && reader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonIOException("JSON document was not fully consumed.");
                }
            }
            // Primitives.wrap turns a primitive class such as int.class into Integer.class, so the
            // cast accepts the boxed value Gson returns.
            return Primitives.wrap(clazz).cast(result);
        } catch (Exception e) {
            throw new ConversionException(e);
        }
    }

    @Override
    public final String toJson(Object object) throws ConversionException {
        try {
            String json;
            // A null object is written as the JSON literal, so the method returns the text null
            // rather than a null String.
            if (object == null) {
                JsonNull jsonNull = JsonNull.INSTANCE;
                StringWriter stringWriter = new StringWriter();
                try {
                    JsonWriter jsonWriter = gson.newJsonWriter((Writer) stringWriter);
                    boolean oldLenient = jsonWriter.isLenient();
                    // Lenience is forced on, while HTML escaping and null handling follow the Gson
                    // instance. The previous writer flags are put back in finally even when
                    // writing fails.
                    jsonWriter.setLenient(true);
                    boolean oldHtmlSafe = jsonWriter.isHtmlSafe();
                    jsonWriter.setHtmlSafe(gson.htmlSafe());
                    boolean oldSerializeNulls = jsonWriter.getSerializeNulls();
                    jsonWriter.setSerializeNulls(gson.serializeNulls());
                    try {
                        Streams.write(jsonNull, jsonWriter);
                    } catch (IOException e) {
                        throw new JsonIOException(e);
                    } finally {
                        jsonWriter.setLenient(oldLenient);
                        jsonWriter.setHtmlSafe(oldHtmlSafe);
                        jsonWriter.setSerializeNulls(oldSerializeNulls);
                    }
                } catch (IOException e) {
                    throw new JsonIOException(e);
                }
                json = stringWriter.toString();
            } else {
                // The runtime class chooses the adapter, so a subclass is written with its own
                // fields, and generic type arguments play no part.
                Class type = object.getClass();
                StringWriter stringWriter = new StringWriter();
                try {
                    JsonWriter jsonWriter = gson.newJsonWriter((Writer) stringWriter);
                    // Looking up the adapter before changing any flags means a lookup failure
                    // leaves the writer untouched and still reaches the outer catch as
                    // ConversionException.
                    TypeAdapter adapter = gson.getAdapter(TypeToken.get((Type) type));
                    boolean oldLenient = jsonWriter.isLenient();
                    jsonWriter.setLenient(true);
                    boolean oldHtmlSafe = jsonWriter.isHtmlSafe();
                    jsonWriter.setHtmlSafe(gson.htmlSafe());
                    boolean oldSerializeNulls = jsonWriter.getSerializeNulls();
                    jsonWriter.setSerializeNulls(gson.serializeNulls());
                    try {
                        adapter.write(jsonWriter, object);
                    } catch (IOException e) {
                        throw new JsonIOException(e);
                    } finally {
                        jsonWriter.setLenient(oldLenient);
                        jsonWriter.setHtmlSafe(oldHtmlSafe);
                        jsonWriter.setSerializeNulls(oldSerializeNulls);
                    }
                } catch (IOException e) {
                    throw new JsonIOException(e);
                }
                json = stringWriter.toString();
            }
            return json;
        } catch (Exception e) {
            throw new ConversionException(e);
        }
    }
}

package com.sytavio.http;

import a.w;
import a.y;

import java.io.IOException;

/**
 * Executes requests either as a raw response or converted to a given type.
 */
public interface Caller {
    y execute(w request) throws IOException;
    <T> T executeAs(w request, Class<T> responseType) throws ApiException, IOException;
}

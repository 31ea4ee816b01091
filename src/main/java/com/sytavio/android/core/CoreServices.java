/*
 * Core services with a single operation: sending a request by URL.
 */
package com.sytavio.android.core;

public interface CoreServices {
    void send(String url);
}

package com.sytavio.android.data.store;

/**
 * The store of requests that must arrive.
 */
public interface DataStore {
    /**
     * Accepts a request URL that must be kept until it is sent.
     */
    void add(String url);
}

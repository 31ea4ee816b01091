/*
 * A single query that tells callers whether the network can be used.
 */
package com.sytavio.android.lite.store;

public interface NetworkGate {
    boolean isAvailable();
}

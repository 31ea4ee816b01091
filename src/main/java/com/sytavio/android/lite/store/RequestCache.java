/*
 * Takes a request id, a Callable that produces the value, and the callback that hears its outcome.
 */
package com.sytavio.android.lite.store;

import java.util.concurrent.Callable;

public interface RequestCache<T> {
    void request(int requestId, Callable<T> valueCallable, RequestCallback<T> requestCallback);
}

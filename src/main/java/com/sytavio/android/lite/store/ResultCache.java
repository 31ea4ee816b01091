/*
 * Memoizes request results by integer ID in the supplied map. A cached non-null value is delivered
 * at once; otherwise the callable runs, and its result is stored and then delivered. Every outcome
 * goes to the wrapped callback: ForbiddenException leads to onForbidden, and any other exception
 * is logged and leads to onFailure.
 */
package com.sytavio.android.lite.store;

import com.sytavio.android.logging.SettingsRegistry;

import java.util.Map;
import java.util.concurrent.Callable;

public final class ResultCache<T> implements RequestCache<T> {
    private final Map<Integer, T> results;
    private final CallbackWrapper<T> callbackWrapper;

    public ResultCache(Map<Integer, T> map, CallbackWrapper<T> callbackWrapper) {
        this.results = map;
        this.callbackWrapper = callbackWrapper;
    }

    @Override
    public final void request(int requestId, Callable<T> valueCallable, RequestCallback<T> requestCallback) {
        RequestCallback<T> requestCallback1 = this.callbackWrapper.wrap(requestCallback);
        try {
            T t = this.results.get(requestId);
            if (t != null) {
                requestCallback1.onResult(t);
                return;
            }
            // A null result is stored but treated as missing on lookup, so the callable runs again
            // on the next request with the same ID.
            T call = valueCallable.call();
            this.results.put(requestId, call);
            requestCallback1.onResult(call);
        } catch (ForbiddenException e) {
            requestCallback1.onForbidden();
        } catch (Exception e2) {
            SettingsRegistry.logError(this, "Error while executing request ID: " + requestId, e2);
            requestCallback1.onFailure();
        }
    }
}

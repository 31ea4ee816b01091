package com.sytavio.android.lite.store;

/**
 * Receives the outcome of one request.
 */
public interface RequestCallback<T> {
    void onResult(T result);

    /**
     * Kept apart from onFailure so that callers can tell a refusal from a failure.
     */
    void onForbidden();

    void onFailure();
}

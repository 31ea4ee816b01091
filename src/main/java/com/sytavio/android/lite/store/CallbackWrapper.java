/*
 * Wraps a RequestCallback so that each of its three outcomes is posted to the main looper's
 * Handler instead of running on the calling thread, and the wrapped callback then runs later, in
 * post order.
 */
package com.sytavio.android.lite.store;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands the callbacks to the main thread, so they may touch views.
 */
public final class CallbackWrapper<T> {
    /**
     * Bound to the main looper when the wrapper is built, so wrap and the returned callback may be
     * used from any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final RequestCallback<T> wrap(final RequestCallback<T> callback) {
        return new RequestCallback<T>() {
            @Override
            public final void onResult(T result) {
                CallbackWrapper.this.mainHandler.post(() -> callback.onResult(result));
            }

            @Override
            public final void onForbidden() {
                CallbackWrapper.this.mainHandler.post(callback::onForbidden);
            }

            @Override
            public final void onFailure() {
                CallbackWrapper.this.mainHandler.post(callback::onFailure);
            }
        };
    }
}

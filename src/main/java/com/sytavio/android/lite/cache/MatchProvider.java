package com.sytavio.android.lite.cache;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public final class MatchProvider {
    /** Where the pending-tags header checks its state, off the UI thread. */
    public static Executor matcher() {
        // The same shared pool as BackgroundExecutorProvider.
        return AsyncTask.THREAD_POOL_EXECUTOR;
    }
}

package com.sytavio.android.lite.cache;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public final class BackgroundExecutorProvider {

    /** The platform's shared background pool, for work that must leave the main thread. */
    public static Executor get() {
        // The same pool as MatchProvider.matcher, so both share its threads.
        return AsyncTask.THREAD_POOL_EXECUTOR;
    }
}

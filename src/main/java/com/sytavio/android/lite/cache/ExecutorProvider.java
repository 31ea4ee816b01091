package com.sytavio.android.lite.cache;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ExecutorProvider {
    /** Holds no application state, so one pool serves every application instance. */
    private static final Executor executor = Executors.newCachedThreadPool();

    /**
     * A cached pool: idle threads are reused, and new ones are created without limit.
     */
    public static Executor executor() {
        return executor;
    }
}

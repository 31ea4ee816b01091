/*
 * Holds the handler array as given and calls each non-null entry for every uncaught exception.
 */
package com.sytavio.android.lite.reporting;

/**
 * Passes an uncaught exception to each handler in order, skipping null ones.
 */
public final class ChainedExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler[] handlers;

    public ChainedExceptionHandler(Thread.UncaughtExceptionHandler[] handlers) {
        this.handlers = handlers;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        // Handlers run one after another, in array order, on the thread that failed. If one of
        // them throws, the rest are not reached.
        for (Thread.UncaughtExceptionHandler handler : this.handlers) {
            if (handler != null) {
                handler.uncaughtException(thread, throwable);
            }
        }
    }
}

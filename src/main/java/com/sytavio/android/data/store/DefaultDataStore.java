package com.sytavio.android.data.store;

import com.sytavio.app.di.factory.CoreDependencies;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Hands each request to new core services on one background thread, so neither the database nor
 * the network is touched on the caller's thread. New core services open the database through the
 * current context, so a new application never gets an old one.
 */
public final class DefaultDataStore implements DataStore {
    /**
     * A single thread, so requests reach the core services in the order add was called.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    @Override
    public final void add(final String url) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Looked up for each request rather than held.
                CoreDependencies.coreServices().send(url);
            }
        });
    }
}

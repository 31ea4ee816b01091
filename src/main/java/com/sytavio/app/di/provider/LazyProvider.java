/*
 * Creates a DefaultDataStore on the first get call and returns that same instance, typed as
 * DataStore, on every later call.
 */
package com.sytavio.app.di.provider;

import com.sytavio.android.data.store.DataStore;
import com.sytavio.android.data.store.DefaultDataStore;

public final class LazyProvider {
    private static DefaultDataStore instance;

    public static DataStore get() {
        if (instance == null) {
            instance = new DefaultDataStore();
        }
        return instance;
    }
}

/*
 * Records per-key "denied forever" flags in a key-value store, each under a prefixed key. Each
 * flag is handed back once: consuming reads the flag and then clears it.
 */
package com.sytavio.android.lite.permission.prefs;

import com.sytavio.android.lite.store.KeyValueStore;

public final class PrefsDeniedForeverStore implements DeniedForeverStore {

    private final KeyValueStore store;

    public PrefsDeniedForeverStore(KeyValueStore store) {
        this.store = store;
    }

    private static String prefKey(String key) {
        return "pk_denied_forever" + "_" + key;
    }

    @Override
    public final void setDeniedForever(String key) {
        store.setFlag(prefKey(key));
    }

    @Override
    public final boolean consumeDeniedForever(String key) {
        boolean deniedForever = store.isFlagSet(prefKey(key));
        // Because the flag is removed after reading, a second call for the same key returns false
        // until setDeniedForever is called again.
        store.remove(prefKey(key));
        return deniedForever;
    }
}

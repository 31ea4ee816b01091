package com.sytavio.android.lite.cache;

import com.sytavio.android.lite.store.TagStore;

public final class RepositoryProvider {

    /** The history of matches, where the pending match notification finds its entries. */
    public static TagStore get() {
        // The same store as PreferenceProvider, so both see one history.
        return PreferenceProvider.providePreferences();
    }
}

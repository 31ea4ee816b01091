package com.sytavio.android.lite.cache;

import com.sytavio.android.lite.store.TagListStore;
import com.sytavio.android.lite.store.TagStore;

public final class PreferenceProvider {
    /** The match history, kept in the app's settings. */
    public static TagStore providePreferences() {
        // A new store per call over the shared settings.
        return new TagListStore(ConfigStore.getInstance());
    }
}

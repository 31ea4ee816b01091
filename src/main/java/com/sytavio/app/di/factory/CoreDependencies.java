package com.sytavio.app.di.factory;

import com.sytavio.android.core.CoreServices;
import com.sytavio.android.data.db.DatabaseHelper;
import com.sytavio.android.lite.cache.ShazamProvider;
import com.sytavio.app.di.CallerHolder;
import com.sytavio.http.Caller;

public final class CoreDependencies {

    static DatabaseHelper database() {
        return DatabaseFactory.create();
    }

    /**
     * Package-private, so only the factories in this package reach the shared caller through it.
     */
    static Caller caller() {
        // The shared caller is made with the tagging client, which a screen may not have asked for yet.
        ShazamProvider.shazam();
        return CallerHolder.caller;
    }

    /**
     * Core services over a new guaranteed request database and the shared caller.
     */
    public static CoreServices coreServices() {
        return CoreFactory.create();
    }
}

package com.sytavio.android.lite.cache;

import com.sytavio.android.lite.analytics.AnalyticsLogger;
import com.sytavio.android.lite.screen.ScreenTypeDetector;
import com.sytavio.app.di.provider.LazyProvider;

public final class AnalyticsProvider {

    /**
     * A new logger per call, so it reads the current application's config and resources.
     */
    public static AnalyticsLogger provideAnalyticsLogger() {
        // The request store also comes from LazyProvider.get on each call.
        return new AnalyticsLogger(ConfigFactory.provideConfig(),
                new ScreenTypeDetector(ApplicationHolder.application.getResources()), LazyProvider.get());
    }
}

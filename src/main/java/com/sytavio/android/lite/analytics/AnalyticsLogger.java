/*
 * Builds one beacon URL per event, adding the lowercased event type, the current screen type and
 * each event parameter as query parameters. It then queues the URL's string form in the data
 * store.
 */
package com.sytavio.android.lite.analytics;

import com.sytavio.android.data.store.DataStore;
import com.sytavio.android.lite.info.ScreenTypeProvider;
import com.sytavio.android.lite.store.ConfigSource;

import java.util.Locale;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Turns each event into a beacon request and hands it to the guaranteed request store, which keeps
 * it until it has been sent.
 */
public final class AnalyticsLogger {
    private final ConfigSource config;
    private final ScreenTypeProvider screenTypeProvider;
    private final DataStore requests;

    public AnalyticsLogger(ConfigSource config, ScreenTypeProvider screenTypeProvider, DataStore requests) {
        this.config = config;
        this.screenTypeProvider = screenTypeProvider;
        this.requests = requests;
    }

    public final void logEvent(AnalyticsEvent event) {
        // HttpUrl.get throws IllegalArgumentException if the configured beacon URL is not a valid
        // http or https URL.
        HttpUrl.Builder url = HttpUrl.get(config.getBeaconUrl()).newBuilder()
                .addQueryParameter("type", event.type.name().toLowerCase(Locale.US))
                .addQueryParameter(AnalyticsKey.SCREEN_TYPE.key, screenTypeProvider.getScreenType());
        // Parameters follow type and screentype; from the params builder they come in AnalyticsKey
        // declaration order.
        for (Map.Entry<AnalyticsKey, String> param : event.params.values.entrySet()) {
            url.addQueryParameter(param.getKey().key, param.getValue());
        }
        requests.add(url.build().toString());
    }
}

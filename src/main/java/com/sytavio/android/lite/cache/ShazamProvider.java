/*
 * Builds the tagging API client from a JSON converter registry, an HTTP caller with fixed
 * timeouts, retry and the shared cache, and the current config, session and device info, all
 * around a signature source. shazam goes through the module, so every caller gets its single
 * cached client.
 */
package com.sytavio.android.lite.cache;

import com.google.gson.Gson;
import com.sytavio.android.d.background.SignatureSource;
import com.sytavio.android.lite.store.TagService;
import com.sytavio.android.lite.tagging.TaggingApiClient;
import com.sytavio.app.di.CallerHolder;
import com.sytavio.http.BodyConverter;
import com.sytavio.http.ClientSettings;
import com.sytavio.http.ContentType;
import com.sytavio.http.ConverterRegistry;
import com.sytavio.http.HttpCaller;
import com.sytavio.json.GsonConverter;

public final class ShazamProvider {

    public static TagService shazam() {
        return ShazamModule.provideShazamModule().tagService();
    }

    /**
     * Builds the HTTP side (JSON converters, caller with the shared cache) around the given
     * signature source; the caller is also shared through CallerHolder.
     */
    public static TaggingApiClient create(SignatureSource accumulator) {
        ConverterRegistry.ConverterRegistryBuilder registryBuilder = new ConverterRegistry.ConverterRegistryBuilder();
        // Gson handles the JSON media type, the only one registered here.
        registryBuilder.converters.put(ConverterRegistry.keyFor(ContentType.APPLICATION_JSON.mediaType), new GsonConverter(new Gson()));
        ConverterRegistry registry = registryBuilder.build();

        ClientSettings.ClientSettingsBuilder settings = new ClientSettings.ClientSettingsBuilder();
        // Connecting is allowed half the read and write timeouts.
        settings.connectTimeout = 10000;
        settings.readTimeout = 20000;
        settings.writeTimeout = 20000;
        settings.retryOnFailure = true;

        HttpCaller.HttpCallerBuilder callerBuilder = new HttpCaller.HttpCallerBuilder();
        callerBuilder.converters = registry;
        callerBuilder.cache = HttpCacheFactory.getOkHttpCache();
        HttpCaller caller = callerBuilder.settings(settings.build()).build();
        // Published before the client is returned, so other code using CallerHolder shares this
        // caller and its cache; each create overwrites it.
        CallerHolder.caller = caller;

        return new TaggingApiClient(new BodyConverter(registry), ConfigFactory.provideConfig(), accumulator, caller,
                SessionProvider.provideSession(), DeviceInfoProvider.deviceInfo());
    }
}

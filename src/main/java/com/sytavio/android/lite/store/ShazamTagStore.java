/*
 * On the executor's thread, asks its cache for request id 1 with a callable that fetches the
 * configuration for code and saves it through ConfigFactory's ConfigSource before handing it to
 * the callback.
 */
package com.sytavio.android.lite.store;

import com.sytavio.android.lite.cache.ConfigFactory;

import java.util.HashMap;
import java.util.concurrent.Executor;

/**
 * Fetches the service configuration and saves it.
 */
public final class ShazamTagStore {
    private static final int CONFIGURATION_REQUEST = 1;
    private final RequestCache<ConfigValues> configurations = new ResultCache<>(new HashMap<>(), new CallbackWrapper<>());
    private final TagService tagService;
    private final Executor executor;

    public ShazamTagStore(TagService tagService, Executor executor) {
        this.tagService = tagService;
        this.executor = executor;
    }

    public final void configure(String code, RequestCallback<ConfigValues> callback) {
        this.executor.execute(() -> this.configurations.request(CONFIGURATION_REQUEST, () -> {
            ConfigValues values = this.tagService.fetchConfiguration(code);
            // The save happens before the return, so the values are stored by the time the
            // callback gets them; if the fetch throws, the save is skipped.
            ConfigFactory.provideConfig().saveConfig(values);
            return values;
        }, callback));
    }
}

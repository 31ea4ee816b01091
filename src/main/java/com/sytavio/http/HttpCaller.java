/*
 * Sends OkHttp requests and, for typed calls, hands the response to a ResponseConverter.
 * HttpCallerBuilder collects settings, a converter registry and an optional cache. Its build
 * creates a fresh OkHttpClient from them, plus a new ResponseConverter over the registry as it
 * stands at that moment. The caller then takes both from the builder. Settings must be chosen
 * before build, because later changes to them do not reach the client.
 */
package com.sytavio.http;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.sytavio.common.util.Preconditions;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class HttpCaller implements Caller {

    private final OkHttpClient client;

    private final ResponseConverter converter;

    private HttpCaller(HttpCallerBuilder builder) {
        client = builder.client;
        converter = builder.responseConverter;
    }

    @Override
    public final Response execute(Request request) throws IOException {
        return client.newCall(request).execute();
    }

    @Override
    public final <T> T executeAs(Request request, Class<T> responseType) throws ApiException, IOException {
        // Declared outside the try so the finally block can close the body even when execute or
        // convert throws. It stays null if execute throws, and closeQuietly skips a null response.
        Response response = null;
        try {
            response = client.newCall(request).execute();
            return converter.convert(response, responseType);
        } finally {
            ResponseCloser.closeQuietly(response);
        }
    }

    public static final class HttpCallerBuilder {

        OkHttpClient client;

        private ClientSettings settings;

        public ConverterRegistry converters;

        ResponseConverter responseConverter;

        public Cache cache;

        /**
         * build replaces the client and the response converter set here. The default settings come
         * from an empty builder: zero timeouts, no retry and no interceptors.
         */
        public HttpCallerBuilder() {
            client = new OkHttpClient();
            settings = new ClientSettings.ClientSettingsBuilder().build();
            converters = new ConverterRegistry.ConverterRegistryBuilder().build();
            responseConverter = new ResponseConverter(converters);
            cache = null;
        }

        public final HttpCallerBuilder settings(ClientSettings settings) {
            Preconditions.checkNotNull(settings);
            this.settings = settings;
            return this;
        }

        public final HttpCaller build() {
            // Starts from the builder of a new client, so the client created in the constructor
            // plays no part in the result.
            OkHttpClient okHttpClient = new OkHttpClient();
            OkHttpClient.Builder clientBuilder = okHttpClient.newBuilder();
            clientBuilder.retryOnConnectionFailure(settings.retryOnFailure);
            clientBuilder.connectTimeout(settings.connectTimeout, TimeUnit.MILLISECONDS);
            clientBuilder.readTimeout(settings.readTimeout, TimeUnit.MILLISECONDS);
            clientBuilder.writeTimeout(settings.writeTimeout, TimeUnit.MILLISECONDS);
            // The interceptor lists are copied at this point, so interceptors added to the
            // settings afterwards do not reach this client.
            clientBuilder.networkInterceptors().addAll(settings.networkInterceptors);
            clientBuilder.interceptors().addAll(settings.interceptors);

            // A cache replaces the default only when one was set; OkHttp drops its internal cache
            // alongside it.
            if (cache != null) {
                clientBuilder.cache(cache);
            }

            // Recreated here so that a registry assigned to the public converters field after
            // construction is the one used.
            responseConverter = new ResponseConverter(converters);
            client = clientBuilder.build();

            return new HttpCaller(this);
        }
    }
}

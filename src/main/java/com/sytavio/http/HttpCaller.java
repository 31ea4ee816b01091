package com.sytavio.http;

import a.t;
import a.w;
import a.y;

import com.sytavio.common.util.Preconditions;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class HttpCaller implements Caller {

    private final t client;

    private final ResponseConverter converter;

    private HttpCaller(HttpCallerBuilder builder) {
        client = builder.client;
        converter = builder.responseConverter;
    }

    @Override
    public final y execute(w request) throws IOException {
        return client.a(request).a();
    }

    @Override
    public final <T> T executeAs(w request, Class<T> responseType) throws ApiException, IOException {
        // Starts null so the finally block can tell whether a response was obtained.
        y response = null;
        try {
            response = client.a(request).a();
            return converter.convert(response, responseType);
        } finally {
            // Closed even when conversion throws, so the response body is always released.
            ResponseCloser.closeQuietly(response);
        }
    }

    public static final class HttpCallerBuilder {

        t client;

        private ClientSettings settings;

        public ConverterRegistry converters;

        ResponseConverter responseConverter;

        public a.c cache;

        public HttpCallerBuilder() {
            client = new t();
            settings = new ClientSettings.ClientSettingsBuilder().build();
            converters = new ConverterRegistry.ConverterRegistryBuilder().build();
            responseConverter = new ResponseConverter(converters);
            cache = null;
        }

        /**
         * Rejects null so build never reads a missing settings object.
         */
        public final HttpCallerBuilder settings(ClientSettings settings) {
            Preconditions.checkNotNull(settings);
            this.settings = settings;
            return this;
        }

        public final HttpCaller build() {
            // A fresh client is configured from the settings on every build; the client made in
            // the constructor is replaced.
            t okHttpClient = new t();
            t.a_2 clientBuilder = new t.a_2(okHttpClient);
            clientBuilder.u = settings.retryOnFailure;
            // Timeouts are read as milliseconds, so a setting of 10000 means ten seconds.
            clientBuilder.w = t.a_2.a("timeout", settings.connectTimeout, TimeUnit.MILLISECONDS);
            clientBuilder.x = t.a_2.a("timeout", settings.readTimeout, TimeUnit.MILLISECONDS);
            clientBuilder.y = t.a_2.a("timeout", settings.writeTimeout, TimeUnit.MILLISECONDS);
            // Network interceptors and application interceptors go to separate lists and must not
            // be swapped.
            clientBuilder.f_2.addAll(settings.networkInterceptors);
            clientBuilder.e.addAll(settings.interceptors);

            // A cache replaces the default only when one was set; the second field is cleared
            // alongside it.
            if (cache != null) {
                clientBuilder.i = cache;
                clientBuilder.j = null;
            }

            // Rebuilt here so a converters registry assigned after construction is the one used.
            responseConverter = new ResponseConverter(converters);
            client = new t(clientBuilder);

            return new HttpCaller(this);
        }
    }
}

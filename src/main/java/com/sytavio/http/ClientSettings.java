/*
 * Carries timeouts, a retry flag and two interceptor lists from a mutable builder into a settings
 * object. HttpCaller.HttpCallerBuilder copies these into the OkHttp client it builds. Callers set
 * the builder's fields directly and add network interceptors through the chained adder.
 */
package com.sytavio.http;

import okhttp3.Interceptor;

import java.util.ArrayList;
import java.util.List;

public final class ClientSettings {

    final int connectTimeout;
    final int readTimeout;
    final int writeTimeout;
    final boolean retryOnFailure;
    final List<Interceptor> interceptors;
    final List<Interceptor> networkInterceptors;

    /**
     * The lists are taken by reference, so interceptors added to the builder after build still
     * show up in these settings.
     */
    private ClientSettings(ClientSettingsBuilder builder) {
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        writeTimeout = builder.writeTimeout;
        retryOnFailure = builder.retryOnFailure;
        interceptors = builder.interceptors;
        networkInterceptors = builder.networkInterceptors;
    }

    public static final class ClientSettingsBuilder {

        /**
         * HttpCaller applies timeouts in milliseconds, and the default of 0 means no timeout in
         * OkHttp. retryOnFailure defaults to false.
         */
        public int connectTimeout;
        public int readTimeout;
        public int writeTimeout;
        public boolean retryOnFailure;
        final List<Interceptor> interceptors;
        final List<Interceptor> networkInterceptors;

        public ClientSettingsBuilder() {
            interceptors = new ArrayList<Interceptor>();
            networkInterceptors = new ArrayList<Interceptor>();
        }

        public final ClientSettingsBuilder addNetworkInterceptor(Interceptor interceptor) {
            networkInterceptors.add(interceptor);
            return this;
        }

        public final ClientSettings build() {
            return new ClientSettings(this);
        }
    }
}

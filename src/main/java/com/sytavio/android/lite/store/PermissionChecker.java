/*
 * On the executor's thread, asks the registration cache for request id 0 with a callable that
 * registers with the service and stores the returned inid and token; a successful registration
 * then chains into ShazamTagStore.configure with the same code and outer callback, while forbidden
 * and failure go straight to that callback.
 */
package com.sytavio.android.lite.store;

import com.sytavio.android.lite.cache.ConfigFactory;
import com.sytavio.android.lite.domain.store.json.response.registration.RegistrationResponse;

import java.util.HashMap;
import java.util.concurrent.Executor;

/**
 * Sets the app up: registers (once per loader, so a retry does not register again), saves the
 * installation id and auth token, then has the tag store fetch and save the configuration.
 */
public final class PermissionChecker {
    private static final int REGISTRATION_REQUEST = 0;
    private final RequestCache<RegistrationResponse> registrations = new ResultCache<>(new HashMap<>(), new CallbackWrapper<>());
    private final TagService tagService;
    private final Executor executor;
    private final ShazamTagStore tagStore;

    public PermissionChecker(TagService tagService, Executor executor, ShazamTagStore tagStore) {
        this.tagService = tagService;
        this.executor = executor;
        this.tagStore = tagStore;
    }

    public final void load(final String code, final RequestCallback<ConfigValues> callback) {
        // The inid and token are saved inside the callable, before it returns, so they are already
        // stored when onResult starts configure.
        this.executor.execute(() -> this.registrations.request(REGISTRATION_REQUEST, () -> {
            RegistrationResponse response = this.tagService.register();
            ConfigSource config = ConfigFactory.provideConfig();
            config.setInid(response.inid);
            config.setAuthToken(response.token);
            return response;
        }, new RequestCallback<RegistrationResponse>() {
            @Override
            public final void onResult(RegistrationResponse result) {
                // The registration response itself is unused here; the caller's callback receives
                // the ConfigValues from configure, not the registration.
                PermissionChecker.this.tagStore.configure(code, callback);
            }

            @Override
            public final void onForbidden() {
                callback.onForbidden();
            }

            @Override
            public final void onFailure() {
                callback.onFailure();
            }
        }));
    }
}

/*
 * Decides the splash screen's next step. An app that is already configured goes straight on, a
 * missing connection shows an error, and otherwise the loader is asked for configuration with an
 * operator code and its callback picks the screen.
 */
package com.sytavio.android.lite.result;

import com.sytavio.android.lite.cache.ConfigFactory;
import com.sytavio.android.lite.cache.ConnectivityProvider;
import com.sytavio.android.lite.device.DeviceInfo;
import com.sytavio.android.lite.mvp.view.SplashView;
import com.sytavio.android.lite.store.ConfigValues;
import com.sytavio.android.lite.store.PermissionChecker;
import com.sytavio.android.lite.store.RequestCallback;

import java.util.concurrent.Executor;

/**
 * Opens the main screen once the app is registered and configured, setting it up first when it is
 * not. Its loader reports on the main thread.
 */
public final class SplashPresenter {
    /**
     * Public and mutable so the caller can swap it, for example for SplashView.NO_OP once the
     * screen stops. The callbacks read this field at the moment they run.
     */
    public SplashView view;
    private final DeviceInfo deviceInfo;
    private final PermissionChecker setupLoader;
    private final ConnectivityProvider connectivity;

    public SplashPresenter(Executor executor, SplashView view, DeviceInfo deviceInfo, PermissionChecker setupLoader, ConnectivityProvider connectivity) {
        this.view = view;
        this.deviceInfo = deviceInfo;
        this.setupLoader = setupLoader;
        this.connectivity = connectivity;
    }

    public final void load() {
        this.view.showProgress();
        // Checked first, so a stored configuration opens the main screen even without a
        // connection.
        if (ConfigFactory.provideConfig().isConfigured()) {
            this.view.openMainScreen();
        } else if (!this.connectivity.isConnected()) {
            this.view.showConnectionError();
        } else {
            // The operator code (MCC + MNC) asks for the configuration meant for this network.
            String code = this.deviceInfo.getMcc() == null ? null : this.deviceInfo.getMcc() + this.deviceInfo.getMnc();
            this.setupLoader.load(code, new RequestCallback<ConfigValues>() {
                @Override
                public final void onResult(ConfigValues result) {
                    SplashPresenter.this.view.openMainScreen();
                }

                @Override
                public final void onForbidden() {
                    // onForbidden leads to the configuration error, while onFailure below shows
                    // the same connection error as being offline.
                    SplashPresenter.this.view.showConfigurationError();
                }

                @Override
                public final void onFailure() {
                    SplashPresenter.this.view.showConnectionError();
                }
            });
        }
    }
}

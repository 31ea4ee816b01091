/*
 * Network availability check that reads the system connectivity service on each call and keeps no
 * cached state.
 */
package com.sytavio.android.lite.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sytavio.android.lite.store.NetworkGate;

/**
 * Reads the system's active network on every call.
 */
public final class ConnectivityProvider implements NetworkGate {

    public static ConnectivityProvider connectivity() {
        return new ConnectivityProvider();
    }

    public final boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) ApplicationHolder.application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // No active network gives null, treated as offline; otherwise the network must be
        // connected, not just connecting.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    public final boolean isAvailable() {
        return isConnected();
    }
}

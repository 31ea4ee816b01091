package com.sytavio.android.core;

import android.util.Log;

import com.sytavio.android.data.db.DatabaseHelper;
import com.sytavio.http.Caller;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public final class DefaultCoreServices implements CoreServices {
    private final Object lock;
    private final DatabaseHelper requests;
    private final Caller caller;

    public DefaultCoreServices(Object lock, DatabaseHelper requests, Caller caller) {
        this.lock = lock;
        this.requests = requests;
        this.caller = caller;
    }

    /**
     * Stores the request, then sends every stored one in order. A request leaves the store only
     * once the server has accepted it; a failed one is tried again on the next send.
     */
    @Override
    public final void send(String url) {
        // One lock around the whole store and send, so two calls never send the same stored row at
        // once.
        synchronized (lock) {
            try {
                requests.add(url);
                // Sends oldest first, because getAll orders rows by id.
                for (Map.Entry<Long, String> pending : requests.getAll().entrySet()) {
                    try (Response response = caller.execute(new Request.Builder().url(pending.getValue()).build())) {
                        // A non-success status keeps the row, the same as an IOException does, so
                        // it is sent again next time.
                        if (response.isSuccessful()) {
                            requests.remove(pending.getKey());
                        }
                    } catch (IOException e) {
                        Log.w("CoreServices", "Request kept for the next send: " + pending.getValue(), e);
                    }
                }
            } finally {
                // Runs even when a send throws; the next call reopens the database through
                // getWritableDatabase.
                requests.close();
            }
        }
    }
}

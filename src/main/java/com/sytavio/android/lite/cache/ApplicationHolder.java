package com.sytavio.android.lite.cache;

import android.app.Application;

/**
 * Providers read application on each call, so it must be set before any of them runs.
 */
public final class ApplicationHolder {
    /** Set first in ShazamLiteApplication.onCreate. */
    public static Application application;
}

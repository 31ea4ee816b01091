/*
 * Static, mutable holder for the Android Context that DatabaseFactory reads when it builds the
 * database.
 */
package com.sytavio.app.di;

import android.content.Context;

public final class AppContextHolder {

    public static Context context;
}

/*
 * Static, mutable slot for one shared Caller, null until something assigns it.
 */
package com.sytavio.app.di;

import com.sytavio.http.Caller;

public final class CallerHolder {
    public static Caller caller;
}

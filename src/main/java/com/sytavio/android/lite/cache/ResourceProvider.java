/*
 * Returns the current application's resources; ApplicationHolder.application must already be set.
 */
package com.sytavio.android.lite.cache;

import android.content.res.Resources;

public final class ResourceProvider {
    public static Resources provideResources() {
        return ApplicationHolder.application.getResources();
    }
}

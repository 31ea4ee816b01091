/*
 * Factories over the current application for its resources, the intent that opens the main screen,
 * and a no-match notifier.
 */
package com.sytavio.android.lite.cache;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;

import com.sytavio.android.lite.store.NoMatchNotifier;
import com.sytavio.android.lite.ui.MainActivity;

public final class ImageLoaderProvider {
    /** Loads the app's drawables. */
    public static Resources provideImageLoader() {
        return ApplicationHolder.application.getResources();
    }

    /** Opens the main screen, where the matches are listed. */
    public static PendingIntent notificationIntent() {
        // Request code 0 and FLAG_UPDATE_CURRENT reuse a single pending intent for every call;
        // FLAG_IMMUTABLE keeps senders from altering it.
        return PendingIntent.getActivity(ApplicationHolder.application, 0,
                new Intent(ApplicationHolder.application, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static NoMatchNotifier noMatchNotifier() {
        return new NoMatchNotifier(ApplicationHolder.application);
    }
}

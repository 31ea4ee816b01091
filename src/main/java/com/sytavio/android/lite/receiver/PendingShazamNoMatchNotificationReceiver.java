/*
 * On each broadcast, shows a no-match notification through the shared NoMatchNotifier. It uses a
 * fixed title string and a message joined from two string resources.
 */
package com.sytavio.android.lite.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sytavio.android.lite.cache.ImageLoaderProvider;
import com.sytavio.android.lite.store.NoMatchNotification;
import com.sytavio.android.lite.store.NoMatchNotifier;
import com.vvproduction.vpay.R;

public class PendingShazamNoMatchNotificationReceiver extends BroadcastReceiver {

    private final NoMatchNotifier notifier;

    public PendingShazamNoMatchNotificationReceiver() {
        super();

        // The notifier comes from a static provider because the system builds receivers with the
        // no-argument constructor.
        this.notifier = ImageLoaderProvider.noMatchNotifier();
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The two resource strings are joined with a single space, so "A" and "B" give "A B".
        String description = String.format("%s %s",
                context.getString(R.string.nomatch_notification_1),
                context.getString(R.string.nomatch_notification_2));

        NoMatchNotification.NoMatchNotificationBuilder builder = new NoMatchNotification.NoMatchNotificationBuilder();
        builder.title = context.getString(R.string.text_nomatch_title);
        builder.message = description;
        // The notification is passed to the notifier with no flags set.
        builder.flags = 0;
        notifier.show(new NoMatchNotification(builder));
    }

}

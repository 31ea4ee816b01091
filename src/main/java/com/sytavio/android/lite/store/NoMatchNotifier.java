package com.sytavio.android.lite.store;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.sytavio.android.lite.cache.ImageLoaderProvider;
import com.sytavio.android.lite.device.PendingMatchNotifier;
import com.vvproduction.vpay.R;

/**
 * Posts the notification for offline tags that came back without a match; a tap opens the app.
 */
public final class NoMatchNotifier {
    private final Context context;

    public NoMatchNotifier(Context context) {
        this.context = context;
    }

    public final void show(NoMatchNotification noMatch) {
        // The message is also the big text, so the expanded notification shows all of it rather
        // than one cut-off line.
        Notification notification = PendingMatchNotifier.newBuilder(context)
                .setSmallIcon(R.drawable.ic_tagging)
                .setContentTitle(noMatch.title)
                .setContentText(noMatch.message)
                .setStyle(new Notification.BigTextStyle().bigText(noMatch.message))
                .setContentIntent(ImageLoaderProvider.notificationIntent())
                .setAutoCancel(true)
                .build();
        // ORed in after build(), so flags the builder set, such as auto cancel, stay on.
        notification.flags |= noMatch.flags;
        // Id 2 keeps it apart from the pending match notification (id 1); a later one replaces it.
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(null, 2, notification);
    }
}

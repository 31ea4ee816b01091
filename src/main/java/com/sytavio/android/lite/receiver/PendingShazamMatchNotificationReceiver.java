/*
 * On each broadcast, posts one summary notification for the pending matches held by a
 * PendingMatchNotifier. The constructor takes its executor and notifier from application-wide
 * providers. onReceive hands the whole read-build-post sequence to that executor, so the work is
 * not done in the broadcast call itself. Nothing is posted when there are no pending matches.
 */
package com.sytavio.android.lite.receiver;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sytavio.android.lite.cache.ApplicationHolder;
import com.sytavio.android.lite.cache.ConfigFactory;
import com.sytavio.android.lite.cache.BackgroundExecutorProvider;
import com.sytavio.android.lite.cache.ImageLoaderProvider;
import com.sytavio.android.lite.cache.RepositoryProvider;
import com.sytavio.android.lite.store.PendingMatch;
import com.sytavio.android.lite.store.ResultMapper;
import com.sytavio.android.lite.device.PendingMatchNotifier;
import com.vvproduction.vpay.R;

import java.util.Collection;
import java.util.concurrent.Executor;

public class PendingShazamMatchNotificationReceiver extends BroadcastReceiver {

    private final Executor executor;
    private final PendingMatchNotifier notifier;

    public PendingShazamMatchNotificationReceiver() {
        super();

        // Dependencies come from static providers because the system creates receivers through the
        // no-argument constructor.
        this.executor = BackgroundExecutorProvider.get();
        this.notifier = new PendingMatchNotifier(
                ApplicationHolder.application.getApplicationContext(),
                RepositoryProvider.get(),
                new ResultMapper(ConfigFactory.provideConfig()));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                PendingMatchNotifier matchNotifier = PendingShazamMatchNotificationReceiver.this.notifier;
                Collection<PendingMatch> pendingMatches = matchNotifier.pendingMatchSource.getPendingMatches();
                int size = pendingMatches.size();
                Notification notification;
                // A collection size is never negative, so this branch is the empty case:
                // notification stays null and the notify call below is skipped.
                if (size <= 0) {
                    notification = null;
                } else {
                    String title;
                    // One match uses the singular title string. Otherwise the count is passed as a
                    // format argument, so 3 matches give the plural string filled with 3.
                    if (size == 1) {
                        title = matchNotifier.context.getString(R.string.notification_pending_matched_one);
                    } else {
                        title = matchNotifier.context.getString(R.string.notification_pending_matched_other,
                                size);
                    }
                    Notification.Builder baseBuilder = PendingMatchNotifier.newBuilder(matchNotifier.context)
                            .setContentTitle(title);
                    // The number badge uses the same match count that chose the title.
                    baseBuilder.setNumber(pendingMatches.size());
                    Notification.Builder colouredBuilder = baseBuilder.setTicker(title).setSmallIcon(R.drawable.ic_tagging);
                    colouredBuilder.setColor(matchNotifier.context.getResources().getColor(R.color.shazam_blue_primary));
                    // Tapping the notification fires the intent from ImageLoaderProvider, and
                    // auto-cancel then dismisses it.
                    colouredBuilder.setContentIntent(ImageLoaderProvider.notificationIntent());
                    Notification.Builder contentBuilder = colouredBuilder.setAutoCancel(true);
                    // A single match is shown as plain text, several as one line each
                    if (pendingMatches.size() == 1) {
                        contentBuilder.setContentText(pendingMatches.iterator().next().description);
                    } else {
                        // With several matches, each description becomes its own inbox line, in
                        // the collection's iteration order.
                        Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
                        for (PendingMatch match : pendingMatches) {
                            inboxStyle.addLine(match.description);
                        }
                        contentBuilder.setStyle(inboxStyle);
                    }
                    notification = contentBuilder.build();
                }
                if (notification != null) {
                    // The fixed null tag and id 1 mean each post replaces the earlier
                    // pending-match notification rather than adding another.
                    matchNotifier.notificationManager.notify(null, 1, notification);
                }
            }
        });
    }

}

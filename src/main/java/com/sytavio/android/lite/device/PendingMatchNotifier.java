package com.sytavio.android.lite.device;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.sytavio.android.lite.store.PendingMatch;
import com.sytavio.android.lite.store.ResultMapper;
import com.sytavio.android.lite.store.TagStore;
import com.vvproduction.vpay.R;

import java.util.List;

/**
 * What the pending match notification is built from.
 */
public final class PendingMatchNotifier {
    public final Context context;
    public final PendingMatchSource pendingMatchSource;
    public final NotificationManager notificationManager;

    public PendingMatchNotifier(Context context, TagStore source, ResultMapper mapper) {
        this.context = context;
        this.pendingMatchSource = new PendingMatchSource(source, mapper);
        // Looked up once, from the context given here.
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * A builder on the channel that both notifications about sent offline tags use; Android 8 and
     * later show no notification without a channel.
     */
    public static Notification.Builder newBuilder(Context context) {
        // Channels exist only from API 26, so earlier versions use the builder without a channel.
        // Creating a channel that already exists only updates its name, so building each
        // notification through here may recreate it.
        if (Build.VERSION.SDK_INT < 26) {
            return new Notification.Builder(context);
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                new NotificationChannel("pending_tags", context.getString(R.string.notification_channel_pending),
                        NotificationManager.IMPORTANCE_DEFAULT));
        return new Notification.Builder(context, "pending_tags");
    }

    /**
     * Reads the history each time, so the notification lists the matches as they are when it is
     * built.
     */
    public static final class PendingMatchSource {
        private final TagStore source;
        private final ResultMapper mapper;

        PendingMatchSource(TagStore source, ResultMapper mapper) {
            this.source = source;
            this.mapper = mapper;
        }

        public final List<PendingMatch> getPendingMatches() {
            // Maps the full history on every call, so the list always matches the store at build
            // time.
            return mapper.map(source.getTags());
        }
    }
}

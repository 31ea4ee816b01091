/*
 * The immutable content of the no-match notification, copied from a builder whose public fields
 * the caller sets; NoMatchNotifier shows the title and message and ORs flags into the posted
 * notification.
 */
package com.sytavio.android.lite.store;

public final class NoMatchNotification {
    public final String title;
    public final String message;
    /** Added to the flags of the posted notification. */
    public final int flags;

    public NoMatchNotification(NoMatchNotificationBuilder builder) {
        this.title = builder.title;
        this.message = builder.message;
        this.flags = builder.flags;
    }

    public static final class NoMatchNotificationBuilder {
        public String title;
        public String message;
        public int flags;
    }
}

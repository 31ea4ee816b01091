package com.sytavio.android.lite.cache;

import android.app.Application;

import com.sytavio.android.lite.analytics.RecognitionSession;

public final class SessionProvider {
    /**
     * Held only to tell whether the application has changed since the session was made.
     */
    private static Application application;
    private static RecognitionSession session;

    /**
     * One session per application: the screen cancels the same session that the tagging client
     * starts and ends.
     */
    public static synchronized RecognitionSession provideSession() {
        // Compared by identity: a new application instance gets a new session, and the same one
        // keeps it.
        if (application != ApplicationHolder.application) {
            application = ApplicationHolder.application;
            session = new RecognitionSession(AnalyticsProvider.provideAnalyticsLogger());
        }
        return session;
    }
}

/*
 * Checks that errors reach the ErrorReporter log tag. For uncaught exceptions, a handler is
 * installed before onCreate and records how many reports existed when it ran. For logged errors,
 * the splash setup runs against a server that has already stopped.
 */
package com.sytavio.android.lite.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sytavio.android.lite.LiteTestSupport;
import com.sytavio.android.lite.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportingTest {

    /**
     * Job 10: an uncaught exception goes to the error reporter, then to the handler installed
     * before the app started; an error logged during setup reaches the reporter through the E
     * setting.
     */
    @Test
    public void uncaughtExceptionAndLoggedErrorReachTheReporter() throws Exception {
        List<String> earlier = new ArrayList<>();
        // Records each message with the report count at that moment, so "boom after 1" shows the
        // reporter logged before this handler ran.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> earlier.add(e.getMessage() + " after " + reports().size()));
        // onCreate is called directly so the app installs its handling over the handler set just
        // above.
        RuntimeEnvironment.getApplication().onCreate();
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        }, "worker");
        thread.start();
        // Joining makes sure the whole handler chain has run before the assertions.
        thread.join();
        assertEquals(List.of("boom after 1"), earlier);
        assertEquals("Uncaught exception in thread worker", reports().get(0).msg);
        assertEquals("boom", reports().get(0).throwable.getMessage());

        // Starting points the app's base URLs at the server; stopping it at once makes the splash
        // setup's requests fail.
        LiteTestSupport.startServer("1.0.0").stop();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits for a second report beyond the uncaught-exception one.
        LiteTestSupport.waitUntil(() -> reports().size() > 1);
        assertTrue(reports().get(1).msg.startsWith("ResultCache: Error while executing request"));
    }

    /**
     * Reports are read from ShadowLog entries under the ErrorReporter tag.
     */
    private static List<ShadowLog.LogItem> reports() {
        return ShadowLog.getLogsForTag("ErrorReporter");
    }
}

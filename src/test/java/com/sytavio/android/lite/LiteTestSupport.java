package com.sytavio.android.lite;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sytavio.android.lite.cache.ConfigStore;
import com.sytavio.android.lite.ui.SplashActivity;
import com.sytavio.stub.StandInTaggingServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.function.BooleanSupplier;

/**
 * What the tests share: the stand-in server with the app pointed at it, setup through the
 * splash screen, a microphone that plays a tone, and waiting on the main looper.
 */
public final class LiteTestSupport {
    private LiteTestSupport() {
    }

    /** Starts the stand-in service and points the app's base URLs at it, as the start does. */
    public static StandInTaggingServer startServer(String minAppVersion) {
        // Port 0 asks for any free port; baseUrl() then carries the chosen one.
        StandInTaggingServer server = StandInTaggingServer.start(0, minAppVersion);
        // Both keys point at the test server, so neither kind of request goes anywhere else.
        ConfigStore.getInstance().put("baseUrl", server.baseUrl());
        ConfigStore.getInstance().put("baseAuthUrl", server.baseUrl());
        return server;
    }

    /** Runs the app's own setup: the splash screen registers, configures and finishes. */
    public static void setUpThroughSplash() {
        // setup() runs create, start and resume, which begins the app's own setup.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash finishes itself once setup is done; that is the signal to go on.
        waitUntil(splash::isFinishing);
    }

    /** The microphone hears a steady tone of the given frequency; 0 is silence. */
    public static void playTone(final double hz) {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            // Kept across reads so the wave carries on without a jump between buffers.
            private long sample;

            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // Two bytes per sample; an odd trailing byte is left unwritten.
                for (int i = 0; i + 1 < size; i += 2, sample++) {
                    // Amplitude 8000 stays well inside the 16-bit range; hz 0 gives zero samples,
                    // that is silence.
                    int value = (int) (8000 * Math.sin(2 * Math.PI * hz * sample / record.getSampleRate()));
                    // Little-endian: low byte first, then the high byte.
                    buffer[offset + i] = (byte) value;
                    buffer[offset + i + 1] = (byte) (value >> 8);
                }
                // Reports only whole samples, for example 6 for 7 requested bytes.
                return size - size % 2;
            }
        });
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs queued main-looper work each pass, or posted callbacks would never run.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a pass that reaches it in time still succeeds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                // Gives background threads time to progress between looper passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

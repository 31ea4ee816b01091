/*
 * Tests how SignatureAccumulator counts fed audio and how its blocking wait behaves. Audio is fed
 * as raw 16-bit bytes and adds to the reported duration. A wait runs on its own thread and stays
 * pending while too little audio has arrived. Cancel ends the wait with an interruption and clears
 * the count, and reset lets a later wait succeed.
 */
package com.sytavio.android.d.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sytavio.sig.SampleRate;

import org.junit.Test;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class SignatureAccumulatorTest {
    private final SignatureAccumulator accumulator;

    public SignatureAccumulatorTest() throws SignatureException {
        accumulator = new SignatureAccumulator(null, SampleRate.SAMPLE_RATE_44100);
    }

    /**
     * Runs awaitSignature on its own thread so the test can keep feeding audio while it blocks;
     * any exception comes back through the task's get.
     */
    private FutureTask<Void> await(int ms) {
        FutureTask<Void> waiting = new FutureTask<>(() -> {
            accumulator.awaitSignature(ms, ms);
            return null;
        });
        new Thread(waiting).start();
        return waiting;
    }

    /** One second of 16-bit audio at 44100 Hz. */
    private void feedSecond() {
        accumulator.feed(new byte[88200], 88200);
    }

    @Test
    public void countsFedAudioAndWaitsForItUntilCancelled() throws Exception {
        feedSecond();
        // The extra 99 bytes make 88299 bytes. At 88.2 bytes per millisecond that is about 1001.1
        // ms, reported as 1001.
        accumulator.feed(new byte[99], 99);
        assertEquals(1001, accumulator.getDurationMs());
        FutureTask<Void> waiting = await(3000);
        feedSecond();
        // By now 2001 ms have been fed, short of the 3000 ms being waited for, so the task must
        // still be blocked.
        Thread.sleep(100);
        assertFalse(waiting.isDone());
        accumulator.cancel();
        try {
            waiting.get(5, TimeUnit.SECONDS);
            throw new AssertionError("not cancelled");
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof InterruptedException);
        }
        // Cancelling also empties the audio gathered so far.
        assertEquals(0, accumulator.getDurationMs());

        accumulator.reset();
        // After reset, one fed second is enough for a 1000 ms wait to return normally.
        waiting = await(1000);
        feedSecond();
        waiting.get(5, TimeUnit.SECONDS);
    }
}

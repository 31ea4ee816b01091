/*
 * Bundles a recorder, buffer size, accumulator and executor. RecordingLoop starts the recorder if
 * the flag is set, then reads chunks into the accumulator until another thread clears the volatile
 * recording flag.
 */
package com.sytavio.android.d.background;

import android.media.AudioRecord;

import java.util.concurrent.ExecutorService;

/**
 * Records from the microphone into the signature accumulator while recording is set.
 */
public final class BackgroundWorker {
    /**
     * Volatile so the loop thread sees a clear made on another thread and leaves its while loop.
     */
    public volatile boolean recording;
    public final ExecutorService executor;
    public final AudioRecord recorder;
    private final int bufferSize;
    private final SignatureAccumulator accumulator;

    public BackgroundWorker(AudioRecord recorder, int bufferSize, SignatureAccumulator accumulator, ExecutorService executor) {
        this.recorder = recorder;
        this.bufferSize = bufferSize;
        this.accumulator = accumulator;
        this.executor = executor;
    }

    public static final class RecordingLoop implements Runnable {
        private final BackgroundWorker worker;

        public RecordingLoop(BackgroundWorker worker) {
            this.worker = worker;
        }

        @Override
        public final void run() {
            AudioRecord recorder = worker.recorder;
            byte[] buffer = new byte[worker.bufferSize];
            // The recorder is used only under its lock and while recording, since stop releases it.
            synchronized (recorder) {
                if (worker.recording) {
                    recorder.startRecording();
                }
            }
            while (worker.recording) {
                int read;
                synchronized (recorder) {
                    // A flag cleared between the loop check and taking the lock yields 0, so
                    // nothing is fed.
                    read = worker.recording ? recorder.read(buffer, 0, buffer.length) : 0;
                }
                // Negative error codes from AudioRecord are skipped, and read bounds the valid
                // bytes of the reused buffer.
                if (read > 0) {
                    worker.accumulator.feed(buffer, read);
                }
            }
        }
    }
}

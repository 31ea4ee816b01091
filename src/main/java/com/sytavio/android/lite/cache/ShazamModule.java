/*
 * Holds the current application's tagging objects in a static module that initializeTagging
 * replaces. One signature accumulator is shared by the recognition engine, the lazily built API
 * client and every tagger. newTagger wires a fresh microphone recorder, worker, producer and
 * scheduler around that accumulator and the module's cached pool, and resets the accumulator so
 * each tap starts clean. provideShazamModule returns null until initializeTagging has succeeded.
 */
package com.sytavio.android.lite.cache;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.sytavio.android.audio.recognition.RecognitionEngine;
import com.sytavio.android.d.background.BackgroundWorker;
import com.sytavio.android.d.background.SignatureAccumulator;
import com.sytavio.android.d.background.SignatureException;
import com.sytavio.android.d.background.TaggingException;
import com.sytavio.android.d.background.execution.TaskRunner;
import com.sytavio.android.lite.device.tagging.TagProducer;
import com.sytavio.android.lite.device.tagging.TaggingScheduler;
import com.sytavio.android.lite.store.SubmittableResult;
import com.sytavio.android.lite.store.result.ResultHolder;
import com.sytavio.android.lite.store.result.Tagger;
import com.sytavio.android.lite.tagging.TaggingApiClient;
import com.sytavio.sig.SampleRate;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The tagging objects of the current application, built again by initializeTagging.
 */
public final class ShazamModule {
    /**
     * 44.1 kHz drives both the accumulator and every recorder, so signature and audio agree on
     * rate.
     */
    private static final SampleRate SAMPLE_RATE = SampleRate.SAMPLE_RATE_44100;
    private static ShazamModule module;

    public final SignatureAccumulator accumulator;
    private TaggingApiClient tagService;
    public final RecognitionEngine recognitionEngine;
    /** Runs the recording loops and the tagging tasks. */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ShazamModule(SignatureAccumulator accumulator) {
        this.accumulator = accumulator;
        this.recognitionEngine = new RecognitionEngine(accumulator);
    }

    public static void initializeTagging() throws TaggingException {
        try {
            // A failed accumulator leaves the previous module in place and surfaces as
            // TaggingException.
            module = new ShazamModule(new SignatureAccumulator(ApplicationHolder.application, SAMPLE_RATE));
        } catch (SignatureException e) {
            throw new TaggingException(e);
        }
    }

    public static ShazamModule provideShazamModule() {
        return module;
    }

    /**
     * Built on first use, after the application has set the base URLs that the client reads.
     */
    public final synchronized TaggingApiClient tagService() {
        // Synchronized so concurrent first calls build a single client.
        if (tagService == null) {
            tagService = ShazamProvider.create(accumulator);
        }
        return tagService;
    }

    /**
     * A tagger for one tap, with its own recorder; the signature starts empty.
     */
    public final Tagger newTagger() {
        // Four times the platform minimum for 16-bit mono at this rate; the same size sets the
        // worker's read buffer.
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE.getHz(), AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) * 4;
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE.getHz(),
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        BackgroundWorker worker = new BackgroundWorker(recorder, bufferSize, accumulator, executor);
        TagProducer producer = new TagProducer(tagService(), ConnectivityProvider.connectivity(), accumulator,
                ConfigFactory.provideConfig(), worker);
        // Unlike the plain default holder passed next to it, this one also cancels the accumulator
        // when stopped.
        ResultHolder<SubmittableResult> cancelOnStop = new ResultHolder.DefaultResultHolder<SubmittableResult>() {
            @Override
            public void onStopped() {
                // Wakes a tagging task still waiting for audio that will no longer come.
                accumulator.cancel();
            }
        };
        // The reset comes after building producer and worker and before the scheduler is returned,
        // so no audio from an earlier tap stays in the shared accumulator.
        accumulator.reset();
        return new TaggingScheduler(worker, new TaskRunner<>(executor), producer,
                new ResultHolder.DefaultResultHolder<>(), cancelOnStop);
    }
}

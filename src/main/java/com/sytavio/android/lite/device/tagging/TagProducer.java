package com.sytavio.android.lite.device.tagging;

import com.sytavio.android.d.background.BackgroundWorker;
import com.sytavio.android.d.background.SignatureSource;
import com.sytavio.android.d.background.TaggingException;
import com.sytavio.android.d.background.execution.TaggingWork;
import com.sytavio.android.lite.store.ConfigSource;
import com.sytavio.android.lite.store.NetworkGate;
import com.sytavio.android.lite.store.SubmittableNoMatch;
import com.sytavio.android.lite.store.SubmittableResult;
import com.sytavio.android.lite.store.TagService;
import com.sytavio.android.lite.store.UnsubmittedTag;

import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Makes one tag from the recording: asks the service with longer samples until it answers with a
 * match or a no-match, or keeps the signature as an unsubmitted tag while there is no network.
 */
public final class TagProducer implements TaggingListener {
    private final TagService tagService;
    private final NetworkGate networkGate;
    private final SignatureSource signatureSource;
    private final ConfigSource config;
    private final BackgroundWorker worker;
    /**
     * This flag is volatile because it may be set on another thread than the one running produce.
     */
    private volatile boolean failed;

    public TagProducer(TagService tagService, NetworkGate networkGate, SignatureSource signatureSource,
                       ConfigSource config, BackgroundWorker worker) {
        this.tagService = tagService;
        this.networkGate = networkGate;
        this.signatureSource = signatureSource;
        this.config = config;
        this.worker = worker;
    }

    @Override
    public final void onTaggingFailed() {
        failed = true;
    }

    private SubmittableResult produce() throws InterruptedException, TaggingException {
        // One id per produced tag. It names the tag sent to the service and is the key an offline
        // tag is stored under.
        String tagId = UUID.randomUUID().toString();
        int minSampleMs = config.getTagMinSampleMs();
        // The same task is called on every pass, so all attempts share this tag id.
        TaggingWork task = new TaggingTask(tagService, networkGate, this, tagId, minSampleMs);
        SubmittableResult result = null;
        try {
            while (result == null) {
                // The network is checked on every pass, so losing it partway through still ends in
                // an UnsubmittedTag instead of another request.
                if (!networkGate.isAvailable()) {
                    signatureSource.awaitSignature(minSampleMs, minSampleMs);
                    return new UnsubmittedTag(tagId, signatureSource.getSignature(), signatureSource.getDurationMs());
                }
                // The task sends at least this much audio; asked for more past the max, it is a no-match.
                long sampleMs = signatureSource.getDurationMs();
                result = (SubmittableResult) task.call();
                // sampleMs is read before the call, so this compares the length that call sent.
                // For example, with a max of 12000, a null answer after 12000 ms ends as a
                // no-match.
                if (result == null && sampleMs >= config.getTagMaxSampleMs()) {
                    result = new SubmittableNoMatch(tagId);
                }
            }
        } catch (InterruptedException e) {
            // The tagger stops recording before it interrupts, so a failure while recording is an error.
            if (failed && worker.recording) {
                throw new TaggingException(e);
            }
            // Any other interruption, such as a cancelled tap, is passed on unchanged.
            throw e;
        }
        return result;
    }

    /**
     * This lets a worker run produce, which is private to TagProducer.
     */
    public static final class TagCallable implements Callable<SubmittableResult> {
        private final TagProducer producer;

        public TagCallable(TagProducer producer) {
            this.producer = producer;
        }

        @Override
        public final SubmittableResult call() throws InterruptedException, TaggingException {
            return producer.produce();
        }
    }
}

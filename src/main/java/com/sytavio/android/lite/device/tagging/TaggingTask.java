/*
 * Makes one tagging attempt for the background execution framework. If the network gate is open,
 * it asks the tag service for a result at the current index and key. A match or no-match result is
 * returned. An ErrorResult stores its index for the next attempt on this instance and yields null,
 * as does any other result type. With no network, the result is null. An interruption or
 * TagException notifies the listener and is rethrown as InterruptedException.
 */
package com.sytavio.android.lite.device.tagging;

import com.sytavio.android.lite.store.ErrorResult;
import com.sytavio.android.lite.store.NetworkGate;
import com.sytavio.android.lite.store.SubmittableMatch;
import com.sytavio.android.lite.store.SubmittableNoMatch;
import com.sytavio.android.lite.store.SubmittableResult;
import com.sytavio.android.lite.store.TagException;
import com.sytavio.android.lite.store.TagService;
import com.sytavio.android.d.background.execution.TaggingWork;

public final class TaggingTask implements TaggingWork {
    private final TagService tagService;
    private final NetworkGate networkGate;
    private final TaggingListener listener;
    private final String tagKey;
    /**
     * Mutable and carried across calls, so a retry on the same instance resumes from the index the
     * last ErrorResult reported.
     */
    private int tagIndex;

    public TaggingTask(TagService tagService, NetworkGate networkGate, TaggingListener listener, String tagKey, int tagIndex) {
        this.tagService = tagService;
        this.networkGate = networkGate;
        this.listener = listener;
        this.tagKey = tagKey;
        this.tagIndex = tagIndex;
    }

    @Override
    public final Object call() throws InterruptedException {
        return attemptTag();
    }

    private SubmittableResult attemptTag() throws InterruptedException {
        SubmittableResult submittableResult = null;
        if (this.networkGate.isAvailable()) {
            try {
                // The service can throw InterruptedException without declaring it
                if (false) {
                    throw new InterruptedException();
                }
                submittableResult = this.tagService.tag(this.tagIndex, this.tagKey);
                if (!(submittableResult instanceof SubmittableMatch) && !(submittableResult instanceof SubmittableNoMatch)) {
                    if (submittableResult instanceof ErrorResult) {
                        // E.g. an ErrorResult with tagIndex 3 makes the next call request index 3
                        // rather than the index this task was constructed with.
                        this.tagIndex = ((ErrorResult) submittableResult).tagIndex;
                    }
                    return null;
                }
            } catch (InterruptedException | TagException e) {
                this.listener.onTaggingFailed();
                // Both failure kinds become InterruptedException so the caller sees a single stop
                // signal; only the message of the cause is kept.
                throw new InterruptedException("Kill network tagging as there was an error: " + e.getMessage());
            }
        }
        return submittableResult;
    }
}

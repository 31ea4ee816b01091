package com.sytavio.android.lite.store;

import android.content.Context;
import android.content.Intent;

import com.sytavio.android.lite.cache.ApplicationHolder;
import com.sytavio.android.lite.device.PendingResultStore;
import com.sytavio.android.lite.result.PendingTagsPresenter;

import java.util.Collection;

/**
 * Takes the answers to sent offline tags: matches go into the history, every answered tag leaves
 * the pending store, and one broadcast per kind tells the screen and the notification receivers.
 */
public final class SubmissionGateway {
    /**
     * Package-private so that ResultSubmissionTask reads the very same store.
     */
    final PendingResultStore pendingStore;
    private final ResultSyncer syncer;
    /** Both set by the ResultSubmissionTask that sends through this gateway. */
    TagStore tagStore;
    KeyValueStore settings;

    public SubmissionGateway(PendingResultStore pendingStore, ResultSyncer syncer) {
        this.pendingStore = pendingStore;
        this.syncer = syncer;
    }

    /**
     * Needs tagStore set first. With a non-empty batch and no store set, the first match throws a
     * NullPointerException.
     */
    public final void submitMatches(Collection<SubmittableMatch> matches) {
        for (SubmittableMatch match : matches) {
            // Added to the history before leaving the pending store, so if addTag throws, that tag
            // stays pending.
            tagStore.addTag(syncer.toPendingMatch(match, TagOrigin.UNSUBMITTED));
            pendingStore.remove(match.tagId);
        }
        // Sends one broadcast for the whole batch, after every match is stored, and none for an
        // empty batch.
        broadcastIfAny(matches, "com.sytavio.android.lite.actions.ACTION_NOTIFY_UNSUBMITTED_TAGS_MATCHED");
    }

    /**
     * Needs settings set first whenever the batch is not empty.
     */
    public final void submitNoMatches(Collection<SubmittableNoMatch> noMatches) {
        for (SubmittableNoMatch noMatch : noMatches) {
            // No-matches add nothing to the history; they only leave the pending store.
            pendingStore.remove(noMatch.tagId);
        }
        if (!noMatches.isEmpty()) {
            // The header tells of the no-match until the user next looks at the main screen.
            settings.setFlag(PendingTagsPresenter.NO_MATCH_FLAG);
        }
        broadcastIfAny(noMatches, "com.sytavio.android.lite.actions.ACTION_NOTIFY_UNSUBMITTED_TAGS_NOT_MATCHED");
    }

    private static void broadcastIfAny(Collection<?> results, String action) {
        if (!results.isEmpty()) {
            Context context = ApplicationHolder.application;
            // The package makes the broadcast explicit, so the receivers in the manifest get it too.
            context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
        }
    }
}

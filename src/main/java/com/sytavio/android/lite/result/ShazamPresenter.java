package com.sytavio.android.lite.result;

import android.content.res.Resources;

import com.sytavio.android.lite.cache.ApplicationHolder;
import com.sytavio.android.lite.cache.ConfigStore;
import com.sytavio.android.lite.cache.ShazamModule;
import com.sytavio.android.lite.device.PendingResultStore;
import com.sytavio.android.lite.presentation.view.ResultsView;
import com.sytavio.android.lite.store.ConfigSource;
import com.sytavio.android.lite.store.PendingMatch;
import com.sytavio.android.lite.store.ResultSyncer;
import com.sytavio.android.lite.store.SubmittableMatch;
import com.sytavio.android.lite.store.SubmittableNoMatch;
import com.sytavio.android.lite.store.SubmittableResult;
import com.sytavio.android.lite.store.TagOrigin;
import com.sytavio.android.lite.store.TagStore;
import com.sytavio.android.lite.store.UnsubmittedTag;
import com.sytavio.android.lite.store.result.ResultHolder;
import com.sytavio.android.lite.store.result.Tagger;

import java.time.Clock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs a tag for each tap on the button and puts its outcome on the main screen and in the history.
 */
public final class ShazamPresenter {

    public static final class PresenterConfig {
        public ConfigSource config;
        public TagStore preferenceProvider;
        public ResultsView resultsView;
        public ShazamModule serviceProvider;
        public Clock timeProvider;
        public Resources imageLoaderProvider;
        public Clock clock;
    }

    /**
     * Its presenter is set by attach, and until then every outcome is dropped.
     */
    public final TagHandler resultHandler = new TagHandler();
    public final TagStore matchStore;
    public final ResultsView view;
    /** The matches on screen, newest first. */
    public List<PendingMatch> tagHistory = new ArrayList<PendingMatch>();
    private final ShazamModule module;
    private final Clock clock;

    public ShazamPresenter(PresenterConfig config) {
        this.matchStore = config.preferenceProvider;
        this.view = config.resultsView;
        this.module = config.serviceProvider;
        this.clock = config.clock;
    }

    /** Must be called on the UI thread. A tap while a tag runs is ignored. */
    public final void onShazamTapped() {
        // After an outcome, tagger stays set. What lets the next tap start is isRunning, not a
        // null check.
        if (resultHandler.tagger != null && resultHandler.tagger.isRunning()) {
            return;
        }
        // Listening is shown before the start, so it is up before any outcome can reveal the
        // results.
        view.showListening();
        resultHandler.start(module.newTagger());
    }

    public final void showMatches(List<PendingMatch> matches) {
        // The store keeps the oldest first; the list shows the newest first.
        List<PendingMatch> newestFirst = new ArrayList<PendingMatch>(matches);
        Collections.reverse(newestFirst);
        tagHistory = newestFirst;
        view.showResults(newestFirst);
    }

    /**
     * The user has looked at the screen: stored matches and the answers to offline tags are no
     * longer new.
     */
    public final void refreshState() {
        // These are cleared before refreshHeader, so the next header check finds no unread matches
        // and no no-match flag.
        matchStore.markAllRead();
        ConfigStore.getInstance().remove(PendingTagsPresenter.NO_MATCH_FLAG);
        view.refreshHeader();
    }

    /** Called on a background thread with the outcome of a tap; null for a failed tag. */
    private void onOutcome(SubmittableResult result) {
        // A null result matches no branch, so a failed or cancelled tag only reveals the list.
        if (result instanceof SubmittableMatch) {
            // The match is stored first, then the whole list is read back so the new match shows
            // on top.
            matchStore.addTag(new ResultSyncer(clock).toPendingMatch((SubmittableMatch) result, TagOrigin.FOREGROUND));
            showMatches(matchStore.getTags());
        } else if (result instanceof SubmittableNoMatch) {
            view.showNoMatchToast();
        } else if (result instanceof UnsubmittedTag) {
            // Recorded offline: kept until it can be sent.
            new PendingResultStore(ApplicationHolder.application).add((UnsubmittedTag) result);
            view.showPendingConfirmation();
            // The header is refreshed so its pending count includes the tag just stored.
            view.refreshHeader();
        }
        // This runs for every outcome, null included.
        view.revealResults();
    }

    /**
     * Owns the Tagger of the current tap and hands its outcome to the attached presenter. The
     * outcome of a cancelled tap, or one that arrives while detached, is dropped.
     */
    public static final class TagHandler {
        /**
         * These fields are volatile because deliver reads them from the background thread that
         * reports the outcome.
         */
        private volatile ShazamPresenter presenter;
        private volatile Tagger tagger;

        public final void attach(ShazamPresenter presenter) {
            this.presenter = presenter;
        }

        public final void detach() {
            this.presenter = null;
        }

        final void start(final Tagger tap) {
            // tagger is set before the holder is installed and the tag starts, so deliver finds
            // this tap as the current one.
            tagger = tap;
            tap.setResultHolder(new ResultHolder.DefaultResultHolder<SubmittableResult>() {
                @Override
                public void onSuccess(SubmittableResult result) {
                    deliver(tap, result);
                }

                @Override
                public void onError(Throwable e) {
                    // Errors and cancels both deliver null, which onOutcome treats as a failed
                    // tag.
                    deliver(tap, null);
                }

                @Override
                public void onCancel() {
                    deliver(tap, null);
                }
            });
            tap.start();
        }

        private void deliver(Tagger tap, SubmittableResult result) {
            ShazamPresenter attached = presenter;
            // tap == tagger drops the outcome of a replaced or cancelled tap. presenter is read
            // once, so a detach between the check and the call cannot leave it null.
            if (tap == tagger && attached != null) {
                attached.onOutcome(result);
            }
        }

        /**
         * Stops a running tag, brings the list back and returns true; returns false when no tag was
         * running. Must be called while attached.
         */
        public final boolean cancel() {
            Tagger running = tagger;
            if (running == null || !running.isRunning()) {
                return false;
            }
            // Cleared before the stop, so an outcome that races with it is dropped.
            tagger = null;
            running.stop();
            presenter.view.revealResults();
            return true;
        }
    }
}

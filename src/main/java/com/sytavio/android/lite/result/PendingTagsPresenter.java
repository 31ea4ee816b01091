package com.sytavio.android.lite.result;

import android.os.Handler;
import android.os.Looper;

import com.sytavio.android.lite.cache.ApplicationHolder;
import com.sytavio.android.lite.cache.ConfigStore;
import com.sytavio.android.lite.cache.ConnectivityProvider;
import com.sytavio.android.lite.device.PendingResultStore;
import com.sytavio.android.lite.mvp.view.HeaderView;
import com.sytavio.android.lite.service.UnsubmittedResultSubmittingService;
import com.sytavio.android.lite.store.ConfigSource;
import com.sytavio.android.lite.store.TagStore;

import java.time.Clock;
import java.util.concurrent.Executor;

/**
 * Chooses what the pending-tags header says: the offline tags waiting to be sent, the connection,
 * and the answers to sent offline tags that came back since the user last looked.
 */
public final class PendingTagsPresenter {
    /** Set in the app's settings when a sent offline tag found no match; cleared when the user looks. */
    public static final String NO_MATCH_FLAG = "pendingNoMatch";

    public final ConnectivityProvider connectivity;
    public final TagSubmitter tagSubmitter = new TagSubmitter();
    public MatchCheck matchChecker = new MatchCheck();
    private final HeaderView view;
    private final Executor executor;
    private final TagStore tagStore;
    /**
     * Checks post to the main looper, so view calls run on the UI thread whatever thread runs the
     * check.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public PendingTagsPresenter(HeaderView view, Executor executor, TagStore tagStore, ConfigSource config,
                                ConnectivityProvider connectivity, Clock clock) {
        this.view = view;
        this.executor = executor;
        this.tagStore = tagStore;
        this.connectivity = connectivity;
    }

    /** Checks the state again; a check still running is dropped, so an older state never wins. */
    public final void update() {
        // Cancelling only stops the old result from being shown, and the old check's reads still
        // run to the end.
        matchChecker.cancel();
        matchChecker = new MatchCheck();
        executor.execute(matchChecker);
    }

    /** Sends the stored offline tags. */
    public static final class TagSubmitter {
        public final void submitPending() {
            // The service is started with the application, so it holds no activity.
            UnsubmittedResultSubmittingService.start(ApplicationHolder.application);
        }
    }

    /** One check: reads the stores off the UI thread and shows the state on it, unless cancelled first. */
    public final class MatchCheck implements Runnable {
        private volatile boolean cancelled;

        public final void cancel() {
            cancelled = true;
        }

        @Override
        public final void run() {
            final boolean connected = connectivity.isConnected();
            // This counts the offline tags still stored. The store is opened fresh each run over
            // the same preferences file, so it sees tags added elsewhere.
            final int pending = new PendingResultStore(ApplicationHolder.application).getAll().size();
            final int matched = tagStore.getUnreadPendingCount();
            final boolean noMatch = ConfigStore.getInstance().isFlagSet(NO_MATCH_FLAG);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // This is checked on the UI thread just before showing, so a check cancelled
                    // after its reads still shows nothing.
                    if (cancelled) {
                        return;
                    }
                    // The order sets the priority: no connection, then tags waiting to be sent,
                    // then unread matches, then the no-match flag. For example, 2 pending and 3
                    // matched while online shows the 2 pending.
                    if (!connected && pending > 0) {
                        view.showPendingOffline(pending);
                    } else if (!connected) {
                        view.showNoConnection();
                    } else if (pending > 0) {
                        view.showPendingOnline(pending);
                    } else if (matched > 0) {
                        view.showMatched(matched);
                    } else if (noMatch) {
                        view.showNoMatch();
                    } else {
                        view.hideHeader();
                    }
                }
            });
        }
    }
}

/*
 * Reads and appends history entries and tracks how many of them are still unread.
 */
package com.sytavio.android.lite.store;

import java.util.List;

/**
 * The history of matches.
 */
public interface TagStore {
    List<PendingMatch> getTags();

    void addTag(PendingMatch pendingMatch);

    void markAllRead();

    int getUnreadPendingCount();

    int getTagCount();
}

package com.sytavio.android.lite.store;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the stored matches to the entries of the pending match notification: the new matches of
 * tags that were sent after being recorded offline.
 */
public final class ResultMapper {

    public ResultMapper(ConfigSource config) {
        // The receiver passes the configuration; picking the entries does not need it.
    }

    public final List<PendingMatch> map(List<PendingMatch> tags) {
        List<PendingMatch> entries = new ArrayList<PendingMatch>();
        for (PendingMatch tag : tags) {
            // Matches made on screen are never listed, and neither are offline matches already
            // seen. The history's order is kept. When nothing qualifies the list is empty, never
            // null.
            if (tag.origin == TagOrigin.UNSUBMITTED && tag.isNew) {
                entries.add(tag);
            }
        }
        return entries;
    }
}

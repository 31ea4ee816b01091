/*
 * Persists offline tags in one private preferences file keyed by tag id. add packs a tag into a
 * single string, getAll parses every entry back, and remove deletes an entry once the tag is no
 * longer pending.
 */
package com.sytavio.android.lite.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.sytavio.android.lite.store.UnsubmittedTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the tags recorded offline until they are sent: one entry per tag id in the app's
 * "pending_results" preferences, holding "durationMs:signature" with the signature in Base64.
 */
public final class PendingResultStore {
    private final SharedPreferences preferences;

    public PendingResultStore(Context context) {
        this.preferences = context.getSharedPreferences("pending_results", Context.MODE_PRIVATE);
    }

    public final void add(UnsubmittedTag tag) {
        // A tag id that is already stored has its entry replaced. For example, a durationMs of
        // 3000 is written as "3000:" followed by the Base64 text of the signature.
        preferences.edit().putString(tag.tagId,
                tag.durationMs + ":" + Base64.encodeToString(tag.signature, Base64.NO_WRAP)).apply();
    }

    public final List<UnsubmittedTag> getAll() {
        List<UnsubmittedTag> tags = new ArrayList<UnsubmittedTag>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            // The limit of 2 splits only at the first colon. Every value must have been written by
            // add.
            String[] fields = ((String) entry.getValue()).split(":", 2);
            tags.add(new UnsubmittedTag(entry.getKey(), Base64.decode(fields[1], Base64.NO_WRAP),
                    Long.parseLong(fields[0])));
        }
        return tags;
    }

    public final void remove(String tagId) {
        preferences.edit().remove(tagId).apply();
    }
}

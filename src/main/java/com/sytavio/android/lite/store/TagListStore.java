/*
 * Keeps tag history as one JSON string under "tagList". It holds an object with a "tags" array and
 * an "unreadPendingCount". Each method parses the whole string again, and writers serialize the
 * whole object back, so no parsed state is kept between calls. addTag appends an entry, keeps only
 * the newest 20, and bumps the unread count for UNSUBMITTED tags. markAllRead clears every "new"
 * flag and zeroes the count. Any JSONException is rethrown as a RuntimeException with no message
 * or cause.
 */
package com.sytavio.android.lite.store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TagListStore implements TagStore {
    private final KeyValueStore preferences;

    public TagListStore(KeyValueStore preferences) {
        this.preferences = preferences;
    }

    @Override
    public final List<PendingMatch> getTags() {
        List<PendingMatch> arrayList;

        if (!preferences.contains("tagList")) {
            // Collections.emptyList is immutable, while the parsed path returns a mutable
            // ArrayList, so callers must not add to the result.
            arrayList = Collections.emptyList();
        } else {
            try {
                JSONArray jSONArray = new JSONObject(preferences.getString("tagList")).getJSONArray("tags");
                arrayList = new ArrayList<>();
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    PendingMatch.TagBuilder tagBuilder = new PendingMatch.TagBuilder();
                    // tagId, timestamp and new are required: getString, getLong and getBoolean
                    // throw JSONException when they are missing. The optString fields fall back to
                    // null.
                    tagBuilder.tagId = jSONObject.getString("tagId");
                    tagBuilder.title = jSONObject.optString("title", null);
                    tagBuilder.artist = jSONObject.optString("artist", null);
                    tagBuilder.timestamp = jSONObject.getLong("timestamp");
                    tagBuilder.isNew = jSONObject.getBoolean("new");
                    // A missing origin reads as FOREGROUND. An unknown name makes valueOf throw
                    // IllegalArgumentException, which the JSONException handler does not catch.
                    tagBuilder.origin = TagOrigin.valueOf(jSONObject.optString("origin", String.valueOf(TagOrigin.FOREGROUND)));
                    tagBuilder.webUrl = jSONObject.optString("webUrl", null);
                    tagBuilder.shareSubject = jSONObject.optString("shareSubject", null);
                    tagBuilder.shareText = jSONObject.optString("shareText", null);
                    tagBuilder.shareUrl = jSONObject.optString("shareUrl", null);
                    tagBuilder.trackKey = jSONObject.optString("trackKey", null);
                    arrayList.add(tagBuilder.build());
                }
            } catch (JSONException e) {
                throw new RuntimeException();
            }
        }

        return arrayList;
    }

    /**
     * Keeps the last 20 entries in their stored order, oldest first. E.g. with 21 entries the copy
     * starts at index 21 − 20 = 1 and drops only index 0.
     */
    private static JSONArray keepLatestTags(JSONArray jSONArray) throws JSONException {
        if (jSONArray.length() <= 20) {
            return jSONArray;
        }
        JSONArray jSONArray2 = new JSONArray();
        for (int length = jSONArray.length() - 20; length < jSONArray.length(); length++) {
            jSONArray2.put(jSONArray.get(length));
        }
        return jSONArray2;
    }

    @Override
    public final void addTag(PendingMatch pendingMatch) {
        try {
            JSONObject jSONObject;
            JSONArray optJSONArray;
            if (this.preferences.contains("tagList")) {
                jSONObject = new JSONObject(this.preferences.getString("tagList"));
                optJSONArray = jSONObject.getJSONArray("tags");
            } else {
                jSONObject = new JSONObject();
                optJSONArray = new JSONArray();
            }
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("tagId", pendingMatch.tagId);
            // putOpt skips null values, so absent fields are omitted and getTags reads them back
            // as null through optString.
            jSONObject2.putOpt("title", pendingMatch.title);
            jSONObject2.putOpt("artist", pendingMatch.artist);
            jSONObject2.put("timestamp", pendingMatch.timestamp);
            jSONObject2.put("new", pendingMatch.isNew);
            // A null origin is recorded as FOREGROUND, the same default getTags applies when the
            // field is absent.
            jSONObject2.put("origin", pendingMatch.origin == null ? TagOrigin.FOREGROUND : pendingMatch.origin.name());
            jSONObject2.putOpt("webUrl", pendingMatch.webUrl);
            jSONObject2.putOpt("shareSubject", pendingMatch.shareSubject);
            jSONObject2.putOpt("shareText", pendingMatch.shareText);
            jSONObject2.putOpt("shareUrl", pendingMatch.shareUrl);
            jSONObject2.putOpt("trackKey", pendingMatch.trackKey);
            optJSONArray.put(jSONObject2);
            // Trimming runs after the append, so the new tag always survives and at most 20 tags
            // are stored.
            if (optJSONArray.length() > 20) {
                optJSONArray = keepLatestTags(optJSONArray);
            }
            jSONObject.put("tags", optJSONArray);
            if (pendingMatch.origin == TagOrigin.UNSUBMITTED) {
                // Counts UNSUBMITTED additions since the last markAllRead, independent of
                // trimming; e.g. three such additions give 3 even if some were later dropped from
                // the list.
                jSONObject.put("unreadPendingCount", jSONObject.optInt("unreadPendingCount", 0) + 1);
            }
            this.preferences.put("tagList", jSONObject.toString());
        } catch (JSONException e) {
            throw new RuntimeException();
        }
    }

    @Override
    public final void markAllRead() {
        if (this.preferences.contains("tagList")) {
            try {
                JSONObject jSONObject = new JSONObject(this.preferences.getString("tagList"));
                JSONArray jSONArray = jSONObject.getJSONArray("tags");
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                    if (jSONObject2.getBoolean("new")) {
                        jSONObject2.put("new", false);
                    }
                }
                jSONObject.put("tags", jSONArray);
                // Zeroed unconditionally, together with the flags, so the count and the new
                // markers are reset in the same write.
                jSONObject.put("unreadPendingCount", 0);
                this.preferences.put("tagList", jSONObject.toString());
            } catch (JSONException e) {
                throw new RuntimeException();
            }
        }
    }

    @Override
    public final int getUnreadPendingCount() {
        int i = 0;
        if (this.preferences.contains("tagList")) {
            try {
                // A stored list without the count key yields 0, the same as having no list at all.
                i = new JSONObject(this.preferences.getString("tagList")).optInt("unreadPendingCount", 0);
            } catch (JSONException e) {
                throw new RuntimeException();
            }
        }
        return i;
    }

    @Override
    public final int getTagCount() {
        if (!this.preferences.contains("tagList")) {
            return 0;
        }
        try {
            // Reflects the list after trimming, so it never exceeds 20 for data written by addTag.
            return new JSONObject(this.preferences.getString("tagList")).getJSONArray("tags").length();
        } catch (JSONException e) {
            throw new RuntimeException();
        }
    }
}

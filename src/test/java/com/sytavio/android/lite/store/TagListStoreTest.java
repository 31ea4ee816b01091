/*
 * Checks the tag list store on top of the shared ConfigStore. Adding more than twenty tags keeps
 * only the newest twenty, held oldest first. The unread-pending count covers only new tags of
 * UNSUBMITTED origin, and markAllRead clears every new flag. A tag that has no origin, whether
 * added with null or read from saved JSON without the field, reads back as FOREGROUND.
 */
package com.sytavio.android.lite.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sytavio.android.lite.cache.ConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TagListStoreTest {
    /**
     * The store reads and writes through the ConfigStore singleton, so JSON put there under
     * "tagList" is what the store sees, as the third test relies on.
     */
    private final TagListStore store = new TagListStore(ConfigStore.getInstance());

    private void add(int i, TagOrigin origin) {
        PendingMatch.TagBuilder b = new PendingMatch.TagBuilder();
        b.tagId = "t" + i;
        b.timestamp = i;
        b.isNew = true;
        b.origin = origin;
        store.addTag(b.build());
    }

    @Test
    public void keepsTheTwentyNewest() {
        // With 23 tags at timestamps 0 to 22, t0 to t2 are dropped, so index 0 holds t3 and index
        // 19 holds t22.
        for (int i = 0; i < 23; i++) {
            add(i, TagOrigin.FOREGROUND);
        }
        assertEquals(20, store.getTagCount());
        assertEquals("t3", store.getTags().get(0).tagId);
        assertEquals("t22", store.getTags().get(19).tagId);
    }

    @Test
    public void countsUnreadUnsubmittedOnlyUntilMarkedRead() {
        store.markAllRead();
        assertEquals(0, store.getUnreadPendingCount());
        add(0, TagOrigin.FOREGROUND);
        add(1, TagOrigin.UNSUBMITTED);
        add(2, TagOrigin.UNSUBMITTED);
        // Only the two UNSUBMITTED tags count; the FOREGROUND tag is new but not pending.
        assertEquals(2, store.getUnreadPendingCount());
        assertTrue(store.getTags().get(0).isNew);
        store.markAllRead();
        assertEquals(0, store.getUnreadPendingCount());
        for (PendingMatch match : store.getTags()) {
            assertFalse(match.isNew);
        }
    }

    @Test
    public void originDefaultsToForeground() {
        // The saved tag has no "origin" field and is not new, so among the three only t2, which is
        // new and UNSUBMITTED, adds to the pending count of 1.
        ConfigStore.getInstance().put("tagList", "{\"tags\":[{\"tagId\":\"old\",\"timestamp\":1,\"new\":false}]}");
        add(1, null);
        add(2, TagOrigin.UNSUBMITTED);
        assertEquals(TagOrigin.FOREGROUND, store.getTags().get(0).origin);
        assertEquals(TagOrigin.FOREGROUND, store.getTags().get(1).origin);
        assertEquals(TagOrigin.UNSUBMITTED, store.getTags().get(2).origin);
        assertEquals(1, store.getUnreadPendingCount());
    }
}

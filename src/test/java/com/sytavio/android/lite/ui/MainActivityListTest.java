/*
 * Drives MainActivity's match list against the StandInTaggingServer once splash setup has run.
 * Stored matches are shown newest first. A header counts pending recordings, the newest row shows
 * a NEW label and "Today", and an upgrade footer appears with six stored matches but not with two.
 * Each row's menu can open a track page or share text. Each of the three options-button entries
 * opens its own link.
 */
package com.sytavio.android.lite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sytavio.android.lite.LiteTestSupport;
import com.sytavio.android.lite.cache.ApplicationHolder;
import com.sytavio.android.lite.cache.PreferenceProvider;
import com.sytavio.android.lite.device.PendingResultStore;
import com.sytavio.android.lite.store.PendingMatch;
import com.sytavio.android.lite.store.UnsubmittedTag;
import com.sytavio.stub.StandInTaggingServer;
import com.vvproduction.vpay.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The tall screen qualifier lets every row be laid out, so getChildAt can reach the header, all
 * rows and the footer at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MainActivityListTest {
    /**
     * This link is expected both from the footer click and from the last options entry.
     */
    private static final String UPGRADE = "https://chat.whatsapp.com/EXAMPLEINVITE";
    private StandInTaggingServer server;

    @Before
    public void setUp() {
        // The StandInTaggingServer must run before splash setup so the app gets configured; it is
        // stopped after each test.
        server = LiteTestSupport.startServer("1.0.0");
        LiteTestSupport.setUpThroughSplash();
        // Drops the Intent the splash started, so later getNextStartedActivity calls see only what
        // each test starts.
        shadowOf(ApplicationHolder.application).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fills every field from i, so a row's title, artist and share text can be checked by index;
     * only the timestamp, isNew and webUrl vary between tests.
     */
    private static void store(int i, long timestamp, boolean isNew, String webUrl) {
        PendingMatch.TagBuilder b = new PendingMatch.TagBuilder();
        b.tagId = "t" + i;
        b.title = "Title " + i;
        b.artist = "Artist " + i;
        b.timestamp = timestamp;
        b.isNew = isNew;
        b.webUrl = webUrl;
        b.shareSubject = "Subject " + i;
        b.shareText = "Text " + i;
        b.shareUrl = "http://s/" + i;
        b.trackKey = "k" + i;
        PreferenceProvider.providePreferences().addTag(b.build());
    }

    private static String text(View v, int id) {
        // Returns null for a hidden view, so one assertion covers both the text and its absence,
        // as with the NEW label.
        return v.findViewById(id).getVisibility() == View.VISIBLE ? ((TextView) v.findViewById(id)).getText().toString() : null;
    }

    /** Opens the row's menu, picks an entry and returns the Intent it started. */
    private static Intent pick(MainActivity activity, int row, int entry) {
        // Rows are addressed by child position, which counts the header view when one is shown.
        activity.resultsList.getChildAt(row).findViewById(R.id.trackMenu).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsStoredMatchesNewestFirstAndSharesOne() {
        long day = 86400000L, now = System.currentTimeMillis();
        for (int i = 0; i < 6; i++) {
            // Timestamps step back one day per index: t5 is now and is the only new match, and t0
            // is five days old. Newest first, row r then holds tag 6 - r.
            store(i, now - (5 - i) * day, i == 5, null);
        }
        // One unsubmitted recording in the pending store is what makes the header read "1
        // recording pending".
        new PendingResultStore(ApplicationHolder.application).add(new UnsubmittedTag("p", new byte[1], 3000));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.resultsList;
        TextView header = (TextView) ((ViewGroup) activity.headerView).getChildAt(0);
        // The list fills asynchronously. Its 7 children are the header, five match rows and the
        // footer, so of six stored matches the oldest, t0, is not shown.
        LiteTestSupport.waitUntil(() -> header.length() > 0 && list.getChildCount() == 7);
        assertSame(activity.headerView, list.getChildAt(0));
        assertEquals("1 recording pending, tap to send", header.getText().toString());
        java.text.DateFormat format = android.text.format.DateFormat.getDateFormat(activity);
        for (int row = 1; row <= 5; row++) {
            View v = list.getChildAt(row);
            int i = 6 - row;
            assertEquals("Title " + i, text(v, R.id.resultTitle));
            assertEquals("Artist " + i, text(v, R.id.resultArtist));
            // Only row 1 is dated today. The other rows use the locale's short date format; for
            // example, row 2 holds t4, dated one day back.
            assertEquals(row == 1 ? "Today" : format.format(now - (5 - i) * day), text(v, R.id.resultDate));
            assertEquals(row == 1 ? "NEW" : null, text(v, R.id.newLabel));
        }
        assertEquals("Get the full app to see all your matches", ((TextView) list.getChildAt(6)).getText().toString());
        list.getChildAt(6).performClick();
        assertEquals(UPGRADE, shadowOf(activity).getNextStartedActivity().getDataString());
        // Row 2 is t4, since the header is at 0 and t5 at 1. Menu entry 1 shares, and its text
        // joins the share text and share URL with a space.
        Intent share = pick(activity, 2, 1);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Subject 4", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Text 4 http://s/4", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void openLaunchesTheTrackPageOnlyWithAWebUrlAndNoFooterBelowFive() {
        long now = System.currentTimeMillis();
        store(0, now, false, null);
        store(1, now, false, "http://web/1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LiteTestSupport.waitUntil(() -> activity.resultsList.getChildCount() == 2);
        // With two matches and nothing pending there is neither a header nor a footer, so the two
        // children are just the rows.
        assertEquals(0, activity.resultsList.getFooterViewsCount());
        // Row 0 is t1, the match with a web URL, so entry 0 starts ACTION_VIEW on it; row 1 is t0,
        // which has no URL, so opening it starts nothing and pick returns null.
        Intent open = pick(activity, 0, 0);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://web/1", open.getDataString());
        assertNull(pick(activity, 1, 0));
    }

    @Test
    public void overflowEntriesOpenTheirLinks() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] links = {"http://downloads.example", "http://Instagram.com/example_user", UPGRADE};
        // The options dialog is opened afresh for each entry, and entry i must start ACTION_VIEW
        // on links[i].
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.options_button).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(links[i], intent.getDataString());
        }
    }
}

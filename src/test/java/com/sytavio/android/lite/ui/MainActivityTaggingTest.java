/*
 * Runs whole tagging flows in MainActivity against the StandInTaggingServer, using a simulated
 * microphone fed by LiteTestSupport. A played tone is listened to and matched into a list row.
 * Silence shows the no-match toast and adds no row. Back or pausing while listening cancels the
 * tag, which the server sees as beacons, while back when idle finishes the activity.
 */
package com.sytavio.android.lite.ui;

import static com.sytavio.android.lite.LiteTestSupport.playTone;
import static com.sytavio.android.lite.LiteTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.sytavio.android.lite.LiteTestSupport;
import com.sytavio.stub.StandInTaggingServer;
import com.vvproduction.vpay.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTaggingTest {
    private StandInTaggingServer server;
    private MainActivity main;

    private ActivityController<MainActivity> open() {
        server = LiteTestSupport.startServer("1.0.0");
        LiteTestSupport.setUpThroughSplash();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        return controller;
    }

    /**
     * The button's content description is the state the tests observe: empty, listening or ready.
     */
    private boolean labelIs(int text) {
        return main.getString(text).equals(main.shazamButton.getContentDescription());
    }

    /**
     * Uses "at least count" because the same start event repeats on each tap, so a later wait
     * needs a higher count.
     */
    private boolean beacon(String key, String value, int count) {
        return server.beacons().stream().filter(b -> value.equals(b.get(key))).count() >= count;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aToneTagsItsTrackAndSilenceShowsTheNoMatchToast() {
        open();
        assertTrue(labelIs(R.string.empty_shazams_message));
        playTone(660);
        main.shazamButton.performClick();
        assertTrue(labelIs(R.string.listening));
        waitUntil(() -> main.resultsList.getVisibility() == View.VISIBLE && labelIs(R.string.touch_to_shazam));
        // The first match row sits after any header views, so the index skips them.
        View row = main.resultsList.getChildAt(main.resultsList.getHeaderViewsCount());
        assertEquals("Brighter Fifth", ((TextView) row.findViewById(R.id.resultTitle)).getText().toString());

        // Silence must show exactly one toast and leave the adapter holding only the first match.
        playTone(0);
        main.shazamButton.performClick();
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.no_match_text);
        // The toast shows the no-match string upper-cased.
        assertEquals(main.getString(R.string.nomatch_toast).toUpperCase(), text.getText().toString());
        assertEquals(1, main.resultAdapter.getCount());
    }

    @Test
    public void backOrLeavingWhileListeningCancelsAndBackWhenIdleLeaves() {
        ActivityController<MainActivity> controller = open();
        // A microphone that delivers nothing keeps the tag listening.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                return 0;
            }
        });
        main.shazamButton.performClick();
        // Waiting for the start beacon makes sure back is pressed only once listening is under
        // way.
        waitUntil(() -> beacon("event", "start", 1));
        // Back while listening cancels instead of leaving: the activity keeps running, returns to
        // the empty label and reports reason "cancelled".
        main.onBackPressed();
        assertFalse(main.isFinishing());
        waitUntil(() -> labelIs(R.string.empty_shazams_message) && beacon("reason", "cancelled", 1));

        main.shazamButton.performClick();
        waitUntil(() -> beacon("event", "start", 2));
        // Pausing mid-listen cancels with its own reason, "bg_canceled", so the two cancel paths
        // can be told apart by beacon.
        controller.pause();
        waitUntil(() -> beacon("reason", "bg_canceled", 1));
        controller.resume();
        // Now that it is idle, back finishes the activity, and neither cancelled tag reached the
        // list.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(0, main.resultAdapter.getCount());
    }
}

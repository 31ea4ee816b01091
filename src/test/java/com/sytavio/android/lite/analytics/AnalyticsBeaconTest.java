package com.sytavio.android.lite.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Build;

import com.sytavio.android.lite.LiteTestSupport;
import com.sytavio.android.lite.cache.ConfigStore;
import com.sytavio.android.lite.ui.MainActivity;
import com.sytavio.stub.StandInTaggingServer;
import com.vvproduction.vpay.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;

import java.net.URI;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsBeaconTest {
    private StandInTaggingServer server;
    /**
     * The controller is kept, not just the activity, so a test can pause the screen.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        server = LiteTestSupport.startServer("1.0.0");
        LiteTestSupport.setUpThroughSplash();
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job 9: a menu tap reaches the configured beacon with its type, event and screen type. */
    @Test
    public void menuTapIsReceivedAtTheBeacon() {
        tap(R.id.options_button);
        Map<String, String> beacon = awaitBeacon("menuoverflow", 0);
        // The path carries the configured inid and the device brand and model joined by an
        // underscore.
        assertEquals("/beacon/v1/" + ConfigStore.getInstance().getString("inid") + "/" + Build.BRAND + "_" + Build.MODEL,
                beacon.get("path"));
        assertEquals("user_event", beacon.get("type"));
        assertEquals("nosmallphone", beacon.get("screentype"));
    }

    /** A beacon that cannot be sent stays in the database and goes, first, with the next one. */
    @Test
    public void failedBeaconStaysQueuedForTheNextSend() {
        // The port is saved so the server can come back at the address the app already uses.
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        tap(R.id.options_button);
        // A CoreServices log entry shows the first send has failed, so the server is brought back
        // only after that.
        LiteTestSupport.waitUntil(() -> !ShadowLog.getLogsForTag("CoreServices").isEmpty());
        server = StandInTaggingServer.start(port, "1.0.0");
        // The first item of the options dialog sends the menulegal beacon.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        awaitBeacon("menulegal", 1);
        // Both beacons arrive, with the queued menuoverflow before menulegal.
        assertEquals("menuoverflow,menulegal", events());
    }

    /**
     * The session logs its start, then only the first of cancel (with the reason) or end (with
     * the signature duration): back while listening cancels, leaving after a match does not.
     */
    @Test
    public void recognitionSessionLogsStartAndItsFirstEndOrCancel() {
        shadowOf(main.get().getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The microphone returns no audio, so the first session keeps listening until back is
        // pressed.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                return 0;
            }
        });
        tap(R.id.shazam_button);
        awaitBeacon("start", 0);
        main.get().onBackPressed();
        // Back while listening sends cancel with the reason cancelled.
        assertEquals("cancelled", awaitBeacon("cancel", 1).get("reason"));
        LiteTestSupport.playTone(440);
        tap(R.id.shazam_button);
        // With the tone playing, the second session ends at index 3. Its signature lasted at least
        // 3000 ms.
        assertTrue(Long.parseLong(awaitBeacon("end", 3).get("duration")) >= 3000);
        // Pausing after a match sends no cancel, so the next beacon, at index 4, is the menu tap.
        main.pause();
        tap(R.id.options_button);
        awaitBeacon("menuoverflow", 4);
        // The full order shows each session logged only one of cancel or end.
        assertEquals("start,cancel,start,end,menuoverflow", events());
    }

    private void tap(int id) {
        main.get().findViewById(id).performClick();
    }

    /**
     * The index counts all beacons received so far from zero; the test fails if the beacon there
     * has another event.
     */
    private Map<String, String> awaitBeacon(String event, int index) {
        LiteTestSupport.waitUntil(() -> server.beacons().size() > index);
        Map<String, String> beacon = server.beacons().get(index);
        assertEquals(event, beacon.get("event"));
        return beacon;
    }

    /**
     * All event names received so far, in order, joined by commas.
     */
    private String events() {
        return server.beacons().stream().map(b -> b.get("event")).collect(Collectors.joining(","));
    }
}

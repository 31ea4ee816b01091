package com.sytavio.android.lite;

import static com.sytavio.android.lite.LiteTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytavio.android.lite.cache.ConfigStore;
import com.sytavio.android.lite.cache.PreferenceProvider;
import com.sytavio.android.lite.device.PendingResultStore;
import com.sytavio.android.lite.result.PendingTagsPresenter;
import com.sytavio.android.lite.service.UnsubmittedResultSubmittingService;
import com.sytavio.android.lite.store.PendingMatch;
import com.sytavio.android.lite.store.TagOrigin;
import com.sytavio.android.lite.store.TagStore;
import com.sytavio.android.lite.store.UnsubmittedTag;
import com.sytavio.android.lite.ui.MainActivity;
import com.sytavio.stub.StandInTaggingServer;
import com.vvproduction.vpay.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Jobs 6-8: offline tags, the pending header, sending them later and the notifications. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTagsTest {
    /**
     * Prefix of the unsubmitted-tag broadcast actions; the tests append MATCHED or NOT_MATCHED.
     */
    private static final String ACTIONS = "com.sytavio.android.lite.actions.ACTION_NOTIFY_UNSUBMITTED_TAGS_";
    private Application app;
    private ConnectivityManager connectivity;
    /**
     * The device's first active network, kept so setOnline can put it back after clearing it.
     */
    private NetworkInfo network;
    private StandInTaggingServer server;
    private MainActivity main;
    /**
     * Tag history from PreferenceProvider; the tests read matches from it and add tags to it.
     */
    private TagStore history;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        connectivity = app.getSystemService(ConnectivityManager.class);
        network = connectivity.getActiveNetworkInfo();
        server = LiteTestSupport.startServer("1.0.0");
        // Order matters here: the splash setup registers and configures against the server started
        // just above, and it must finish before the main screen is built.
        LiteTestSupport.setUpThroughSplash();
        // Granted so a tap on the tagging button records at once.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Going offline before the main screen is built makes it start in the no-connection state.
        setOnline(false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        history = PreferenceProvider.providePreferences();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void offlineTapKeepsTheRecordingAndShowsItPending() {
        // A 440 Hz tone heard while offline becomes one pending recording.
        tap(440, "1 recording pending, no connection");
        // The latest dialog confirms that the recording was kept for later.
        assertEquals(app.getString(R.string.pending_shazam_confirmation),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void pendingToneTagIsSentAndComesBackAsAMatch() {
        tap(440, "1 recording pending, no connection");
        sendPending("1 recording pending, tap to send");
        waitUntil(() -> header().equals("1 offline recording matched"));
        PendingMatch match = history.getTags().get(0);
        assertEquals("Morning Tone", match.title);
        // UNSUBMITTED marks a tag that came from the offline queue, not from a tap while online.
        assertEquals(TagOrigin.UNSUBMITTED, match.origin);
        assertEquals("Morning Tone", main.resultAdapter.getItem(0).title);
        // The service announces the match with the MATCHED action.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> i.getAction().equals(ACTIONS + "MATCHED")));
        // The store is empty once the recording has been sent.
        assertTrue(new PendingResultStore(app).getAll().isEmpty());
    }

    @Test
    public void matchBroadcastPostsTheMatchNotification() {
        // The match is written straight into history, so no server or service is involved.
        addMatch("Morning Tone", TagOrigin.UNSUBMITTED);
        Notification posted = broadcast("MATCHED", 1);
        assertEquals("We found your song", posted.extras.getString(Notification.EXTRA_TITLE));
        // The text joins the title and the artist "A" with a spaced dash.
        assertEquals("Morning Tone - A", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(1, posted.number);
        assertEquals(app.getColor(R.color.shazam_blue_primary), posted.color);
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void notificationsListEachNewOfflineMatchAndTellOfANoMatch() {
        // The FOREGROUND tag is added first, yet the notification lists only the two UNSUBMITTED
        // ones.
        addMatch("Tapped", TagOrigin.FOREGROUND);
        addMatch("First", TagOrigin.UNSUBMITTED);
        addMatch("Second", TagOrigin.UNSUBMITTED);
        Notification posted = broadcast("MATCHED", 1);
        assertEquals("We found 2 songs", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("[First - A, Second - A]",
                List.of(posted.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)).toString());
        // The notification's number counts the two offline matches.
        assertEquals(2, posted.number);
        // The no-match notification uses id 2, apart from the match notification's id 1.
        posted = broadcast("NOT_MATCHED", 2);
        assertEquals("No match", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.nomatch_notification_1) + " " + app.getString(R.string.nomatch_notification_2),
                posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void headerChoosesWhatToSayAndFollowsConnectivityAndAnswers() {
        // Offline with nothing pending, the header says only that there is no connection.
        waitUntil(() -> header().equals("No connection"));
        setOnline(true);
        // Online with nothing pending, the header is hidden, which header() reports as an empty
        // string.
        waitUntil(() -> header().isEmpty());
        // With NO_MATCH_FLAG set, a NOT_MATCHED broadcast makes the header report the no-match.
        ConfigStore.getInstance().setFlag(PendingTagsPresenter.NO_MATCH_FLAG);
        app.sendBroadcast(new Intent(ACTIONS + "NOT_MATCHED"));
        waitUntil(() -> header().equals("No match for your offline recording"));
        addMatch("Morning Tone", TagOrigin.UNSUBMITTED);
        app.sendBroadcast(new Intent(ACTIONS + "MATCHED"));
        waitUntil(() -> header().equals("1 offline recording matched"));
        // A 3000 ms pending tag is put straight into the store, with no tap.
        new PendingResultStore(app).add(new UnsubmittedTag("t", new byte[4], 3000));
        setOnline(false);
        // Going offline turns the header into a pending count with no connection.
        waitUntil(() -> header().equals("1 recording pending, no connection"));
        ((View) main.headerView).performClick();
        // While offline, a tap on the header starts no service.
        assertNull(shadowOf(app).getNextStartedService());
        setOnline(true);
        // Back online, the same pending count now invites a tap.
        waitUntil(() -> header().equals("1 recording pending, tap to send"));
    }

    @Test
    public void sentTagsSplitIntoMatchesAndNoMatchesAndFailedSendsStay() {
        tap(440, "1 recording pending, no connection");
        // Silence, a 0 Hz tone, adds a second pending recording.
        tap(0, "2 recordings pending, no connection");
        sendPending("2 recordings pending, tap to send");
        waitUntil(() -> header().equals("1 offline recording matched"));
        // Only the tone matched; the silent recording adds no tag to history.
        assertEquals(1, history.getTags().size());
        // The silent recording's no-match notification is posted under id 2.
        waitUntil(() -> shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2) != null);
        // Both recordings left the store, the matched one and the unmatched one alike.
        assertTrue(new PendingResultStore(app).getAll().isEmpty());
        setOnline(false);
        tap(660, "1 recording pending, no connection");
        // With the server stopped, the next send fails.
        server.stop();
        sendPending("1 recording pending, tap to send");
        // The failed recording stays in the store, and history is unchanged.
        assertEquals(1, new PendingResultStore(app).getAll().size());
        assertEquals(1, history.getTags().size());
    }

    /**
     * A null active network reads as offline; the connectivity broadcast makes the app's receivers
     * check again.
     */
    private void setOnline(boolean online) {
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Returns the text of the header's first child while the header is visible, else an empty
     * string; this casts the header to a ViewGroup whose first child is a TextView.
     */
    private String header() {
        View view = (View) main.headerView;
        return view.getVisibility() == View.VISIBLE ? ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString() : "";
    }

    /** An offline tap with the microphone hearing the tone; waits for the header it leads to. */
    private void tap(double hz, String header) {
        // The tone is set before the click so the recording reads from it.
        LiteTestSupport.playTone(hz);
        main.shazamButton.performClick();
        // Waiting for the expected header is how the test knows the tap has been handled.
        waitUntil(() -> header().equals(header));
    }

    /** Back online, a tap on the header starts the service, which runs to its end. */
    private void sendPending(String header) {
        setOnline(true);
        waitUntil(() -> header().equals(header));
        ((View) main.headerView).performClick();
        // Robolectric does not run the started service by itself. The test takes the start intent
        // and builds the service from it.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UnsubmittedResultSubmittingService.class.getName(), started.getComponent().getClassName());
        ServiceController<UnsubmittedResultSubmittingService> service =
                Robolectric.buildService(UnsubmittedResultSubmittingService.class, started).create().startCommand(0, 1);
        // The service stopping itself marks the end of its sending work.
        waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    /**
     * Builds a new tag whose id and title are the given title, with artist "A" and isNew set, and
     * adds it straight to history.
     */
    private void addMatch(String title, TagOrigin origin) {
        PendingMatch.TagBuilder builder = new PendingMatch.TagBuilder();
        builder.tagId = title;
        builder.title = title;
        builder.artist = "A";
        builder.isNew = true;
        builder.origin = origin;
        history.addTag(builder.build());
    }

    /** Sends the service's broadcast to the manifest receivers; returns the notification posted with the id. */
    private Notification broadcast(String action, int id) {
        // Setting the package keeps delivery to the app's own receivers declared in the manifest.
        app.sendBroadcast(new Intent(ACTIONS + action).setPackage(app.getPackageName()));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Waits until a notification with this id has been posted, then returns it.
        waitUntil(() -> shadowOf(manager).getNotification(id) != null);
        return shadowOf(manager).getNotification(id);
    }
}

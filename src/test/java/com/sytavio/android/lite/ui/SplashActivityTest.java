/*
 * Checks the splash screen's setup against the StandInTaggingServer. On first start it stores the
 * inid, auth token, tag URL, sample limits and beacon URL, then opens MainActivity; once
 * configured, it opens the main screen even with the server gone. Leaving and returning during
 * setup still ends on the main screen. Without a network, a dialog offers exit or retry. A refused
 * configuration shows an unavailable dialog with a download button and stores error beacons, and a
 * request with an unknown key is refused as unauthorized.
 */
package com.sytavio.android.lite.ui;

import static com.sytavio.android.lite.LiteTestSupport.startServer;
import static com.sytavio.android.lite.LiteTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sytavio.android.data.db.DatabaseHelper;
import com.sytavio.android.lite.cache.ConfigFactory;
import com.sytavio.android.lite.store.ConfigSource;
import com.sytavio.android.lite.store.UnauthorizedException;
import com.sytavio.android.lite.tagging.TaggingHttp;
import com.sytavio.app.di.CallerHolder;
import com.sytavio.stub.StandInTaggingServer;
import com.vvproduction.vpay.R;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Used for system services, string lookups and opening the request database.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void setsUpOnFirstStartThenOpensMainScreenAtOnce() {
        StandInTaggingServer server = startServer("1.0.0");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Setup finishes asynchronously, so the splash finishing marks both completed setup and
        // the start of MainActivity.
        waitUntil(splash::isFinishing);
        assertOpenedMain(splash);
        ConfigSource config = ConfigFactory.provideConfig();
        assertTrue(config.isConfigured());
        String inid = config.getInid();
        assertTrue(config.getAuthToken().length() > 0);
        // The tag URL fills the stored inid and the given tag id into the server's /tag/v1 path;
        // for example, "t1" ends the URL with "/<inid>/t1".
        assertEquals(server.baseUrl() + "/tag/v1/" + inid + "/t1", config.getTagUrl("t1").toString());
        assertEquals(3000, config.getTagMinSampleMs());
        assertEquals(12000, config.getTagMaxSampleMs());
        // Only the prefix is fixed: the beacon URL continues after the inid.
        assertTrue(config.getBeaconUrl().toString().startsWith(server.baseUrl() + "/beacon/v1/" + inid + "/"));
        // Configured: with the service gone, the main screen still opens, without waiting on it.
        server.stop();
        assertOpenedMain(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    @Test
    public void leavingAndReturningDuringSetupStillOpensMainScreen() {
        StandInTaggingServer server = startServer("1.0.0");
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // A full pause, stop, restart and resume mid-setup must not lose the move to the main
        // screen.
        controller.pause().stop().restart().resume();
        waitUntil(controller.get()::isFinishing);
        assertOpenedMain(controller.get());
        server.stop();
    }

    @Test
    public void noConnectionDialogExitsOrRetries() {
        StandInTaggingServer server = startServer("1.0.0");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored for the retry.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The negative button exits: the splash finishes, and no MainActivity start is expected.
        showingDialog(R.string.no_connection, R.string.retry).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitUntil(splash::isFinishing);

        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = showingDialog(R.string.no_connection, R.string.retry);
        // Restoring the network before Retry lets the second attempt finish setup and open the
        // main screen.
        shadowOf(cm).setActiveNetworkInfo(network);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(splash::isFinishing);
        assertOpenedMain(splash);
        server.stop();
    }

    @Test
    public void serviceRefusals() {
        // 403: this version is below the server's minimum.
        StandInTaggingServer server = startServer("2.0.0");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = showingDialog(R.string.configuration_unavailable_title, R.string.download_now);
        assertFalse(ConfigFactory.provideConfig().isConfigured());
        // The beacons are polled in the store because they do not appear at once.
        waitUntil(() -> stored().contains("type=error") && stored().contains("event=unavailable"));
        // The positive button opens an https link and adds a "gatewayupgrade" beacon to the store.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent link = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().startsWith("https://"));
        waitUntil(() -> stored().contains("event=gatewayupgrade"));

        // A token the service never issued.
        Request tag = new Request.Builder().url(server.baseUrl() + "/tag/v1/i/t").header("X-Shazam-AMPKey", "unknown")
                .post(RequestBody.create(null, new byte[0])).build();
        // TaggingHttp.executeRequest maps the refusal of a key the service never issued to
        // UnauthorizedException, not to a generic failure.
        assertThrows(UnauthorizedException.class, () -> TaggingHttp.executeRequest(CallerHolder.caller, tag, "Tagging failed", Object.class));
        server.stop();
    }

    /**
     * Waits for any alert dialog, then checks that it is showing with the given title and
     * positive-button text.
     */
    private AlertDialog showingDialog(int title, int positive) {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(title), shadowOf(dialog).getTitle().toString());
        assertEquals(app.getString(positive), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        return dialog;
    }

    /** The beacon requests kept in the guaranteed request store. */
    private String stored() {
        // The request database is opened by file name and closed by try-with-resources on each
        // call.
        try (DatabaseHelper db = new DatabaseHelper(app, "guaranteed_requests.db")) {
            // The joined toString of the stored values lets tests search for pairs such as
            // "type=error".
            return db.getAll().values().toString();
        }
    }

    private static void assertOpenedMain(SplashActivity splash) {
        // Consumes the next started Intent, so each call checks one start of MainActivity.
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}

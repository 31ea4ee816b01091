/*
 * Covers the microphone permission path. A tap on the main button without RECORD_AUDIO starts
 * PermissionGrantingActivity for a result. Its Intent extras carry the permission, the rationale
 * text, a fullscreen-rationale flag and an activity-result mode. The screen requests the
 * permission once, even across recreation, and returns RESULT_OK on grant, after which the main
 * screen listens once. When a rationale is due, a dialog comes first and its buttons decide
 * whether the request is made. A silent denial that follows a remembered one shows a fullscreen
 * rationale with back and settings buttons.
 */
package com.sytavio.android.lite.ui;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavio.android.lite.LiteTestSupport;
import com.sytavio.android.lite.permission.prefs.DialogRationale;
import com.sytavio.android.lite.result.ResultHandler;
import com.sytavio.stub.StandInTaggingServer;
import com.vvproduction.vpay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionGrantingActivityTest {
    /**
     * One application instance holds the permission state, the package manager shadow and the
     * string lookups for every helper.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tapWithoutMicrophoneAsksAndTagsOnceGranted() {
        StandInTaggingServer server = LiteTestSupport.startServer("1.0.0");
        LiteTestSupport.setUpThroughSplash();
        // tap denies RECORD_AUDIO first, so the click starts the permission screen rather than
        // listening.
        ActivityController<MainActivity> main = tap();
        ShadowActivity.IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
        // receiveResult later matches the result to this request by the same Intent, so that
        // Intent is kept and reused.
        assertEquals(5544, started.requestCode);
        Intent intent = started.intent;
        assertEquals(PermissionGrantingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(RECORD_AUDIO, intent.getStringExtra("com.sytavio.android.lite.extra.PERMISSION"));
        DialogRationale rationale = intent.getParcelableExtra("com.sytavio.android.lite.extra.DIALOG_RATIONALE_DATA");
        assertEquals(text(R.string.permission_mic_rationale_msg), rationale.getMessage());
        assertEquals(text(R.string.got_it), rationale.positiveButton);
        assertTrue(intent.getBooleanExtra("com.sytavio.android.lite.extra.FULLSCREEN_RATIONALE_ENABLED", false));
        // The result mode travels as the enum's ordinal, keyed by the enum class name; the -1
        // default tells an absent extra apart from ordinal 0.
        assertEquals(ResultHandler.ResultMode.ACTIVITY_RESULT.ordinal(), intent.getIntExtra(ResultHandler.ResultMode.class.getName(), -1));
        // The main screen is paused and stopped, as it would be while the permission screen covers
        // it.
        main.pause().stop();

        ActivityController<PermissionGrantingActivity> screen = Robolectric.buildActivity(PermissionGrantingActivity.class, intent).setup();
        // With no rationale due, the screen asks for the permission as soon as it is set up.
        assertArrayEquals(new String[]{RECORD_AUDIO}, shadowOf(screen.get()).getLastRequestedPermission().requestedPermissions);
        screen.recreate(); // the pending request is not sent again
        assertNull(shadowOf(screen.get()).getLastRequestedPermission());
        shadowOf(app).grantPermissions(RECORD_AUDIO);
        // 0 is PackageManager.PERMISSION_GRANTED, and the shadow grants the permission first, so
        // any permission check agrees with this result.
        screen.get().onRequestPermissionsResult(1, new String[]{RECORD_AUDIO}, new int[]{0});
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
        assertTrue(screen.get().isFinishing());

        // Delivering RESULT_OK and then bringing the main activity back makes it start listening
        // on resume.
        shadowOf(main.get()).receiveResult(intent, Activity.RESULT_OK, null);
        main.restart().resume();
        assertEquals(text(R.string.listening), main.get().shazamButton.getContentDescription());
        main.pause().resume(); // once
        // A second resume does not listen again, so a granted result triggers one tag only.
        assertNotEquals(text(R.string.listening), main.get().shazamButton.getContentDescription());
        main.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void rationaleDialogComesFirstAndItsButtonsDecide() {
        // Each screen call below reuses the same Intent but builds a new activity, setting the
        // rationale flag before setup.
        Intent intent = tapIntent();
        PermissionGrantingActivity screen = screen(intent, true);
        // With a rationale due, setup shows this dialog and holds back the request until the
        // positive button is pressed.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(text(R.string.permission_mic_rationale_msg), ((TextView) shadowOf(dialog).getView()).getText().toString());
        assertEquals(text(R.string.got_it), dialog.getButton(BUTTON_POSITIVE).getText().toString());
        assertNull(shadowOf(screen).getLastRequestedPermission());
        press(BUTTON_POSITIVE);
        assertNotNull(shadowOf(screen).getLastRequestedPermission());
        assertFalse(screen.isFinishing());

        screen = screen(intent, true);
        // The negative button finishes the screen without requesting.
        press(BUTTON_NEGATIVE);
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getLastRequestedPermission());

        screen = screen(intent, true);
        // Cancelling the dialog also finishes without a request; the wait lets the cancel be
        // handled on the looper first.
        ShadowAlertDialog.getLatestDialog().cancel();
        LiteTestSupport.waitUntil(screen::isFinishing);
        assertNull(shadowOf(screen).getLastRequestedPermission());
    }

    @Test
    public void silentDenialAfterARememberedOneShowsTheFullscreenRationale() {
        Intent intent = tapIntent();
        PermissionGrantingActivity screen = screen(intent, false);
        deny(screen, false); // a first silent denial just closes
        assertTrue(screen.isFinishing());
        screen = screen(intent, false);
        deny(screen, true); // the system would still ask: remembered
        assertTrue(screen.isFinishing());
        // A remembered denial came before, so this denial with no rationale due keeps the screen
        // open with the fullscreen rationale instead of finishing it.
        screen = screen(intent, true);
        press(BUTTON_POSITIVE);
        deny(screen, false);
        assertFalse(screen.isFinishing());
        assertEquals(text(R.string.permission_mic_rationale_fullscreen_title), ((TextView) screen.findViewById(R.id.fullscreen_rationale_title)).getText().toString());
        assertEquals(text(R.string.permission_mic_rationale_fullscreen_msg), ((TextView) screen.findViewById(R.id.fullscreen_rationale_text)).getText().toString());
        // The image is checked by the drawable resource it was created from.
        assertEquals(R.drawable.ic_blocked_mic, shadowOf(((ImageView) screen.findViewById(R.id.fullscreen_rationale_image)).getDrawable()).getCreatedFromResId());
        // Clearing earlier starts shows that the back button starts nothing.
        shadowOf(screen).clearNextStartedActivities();
        screen.findViewById(R.id.fullscreen_rationale_button_back).performClick();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The settings button opens this app's details page, addressed by a "package:" URI built
        // from the package name.
        screen.findViewById(R.id.fullscreen_rationale_button_settings).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    private String text(int id) {
        return app.getString(id);
    }

    /** MainActivity, tapped without the microphone permission. */
    private ActivityController<MainActivity> tap() {
        // The permission state persists in the application shadow, so it is denied again on every
        // tap.
        shadowOf(app).denyPermissions(RECORD_AUDIO);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().shazamButton.performClick();
        return main;
    }

    private Intent tapIntent() {
        return shadowOf(tap().get()).getNextStartedActivityForResult().intent;
    }

    private PermissionGrantingActivity screen(Intent intent, boolean rationaleDue) {
        // Sets whether the system would show a rationale before setup, since that flag decides
        // between the dialog and a direct request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, rationaleDue);
        return Robolectric.buildActivity(PermissionGrantingActivity.class, intent).setup().get();
    }

    private static void press(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        // Idles the main looper, so work posted by the button runs before the caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system answers "denied", then says whether it would still ask. */
    private void deny(PermissionGrantingActivity screen, boolean rationaleDue) {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, rationaleDue);
        // -1 is PackageManager.PERMISSION_DENIED; the rationale flag is set first so the screen
        // sees the system's answer together with the denial.
        screen.onRequestPermissionsResult(1, new String[]{RECORD_AUDIO}, new int[]{-1});
    }
}

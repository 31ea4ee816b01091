/*
 * Runs a single runtime permission request for the permission named in the launching intent and
 * reports the outcome. onCreate builds a ResultHandler from the intent extras, then either shows a
 * dialog rationale first or calls the handler's submit. The dialog buttons and cancel listener
 * then submit or finish. onRequestPermissionsResult reads the handler's mode, denial store and
 * rationale provider to choose between returning RESULT_OK, showing a fullscreen rationale that
 * links to the app's settings page, or closing. The pendingResult flag is saved across recreation
 * so that a recreated screen does not start the flow again.
 */
package com.sytavio.android.lite.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavio.android.lite.cache.ConfigStore;
import com.sytavio.android.lite.color.EnumExtras.EnumExtraReader;
import com.sytavio.android.lite.device.permission.PermissionRationaleProvider;
import com.sytavio.android.lite.device.permission.PermissionRequestSource;
import com.sytavio.android.lite.device.tagging.BaseActivity;
import com.sytavio.android.lite.result.ResultHandler;
import com.sytavio.android.lite.permission.prefs.DialogRationale;
import com.sytavio.android.lite.permission.prefs.FullscreenRationale;
import com.sytavio.android.lite.permission.prefs.PrefsDeniedForeverStore;
import com.sytavio.android.lite.core.view.PermissionView;
import com.vvproduction.vpay.R;

public class PermissionGrantingActivity extends BaseActivity implements PermissionView {

    /**
     * Back on the fullscreen rationale closes the screen without setting a result, so the caller
     * gets the default cancelled result.
     */
    private final View.OnClickListener backListener = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            PermissionGrantingActivity.this.finish();
        }
    };

    /**
     * Opens the system details page for this package and closes the screen; if no activity handles
     * that intent, the exception is swallowed and the screen stays open on the rationale.
     */
    private final View.OnClickListener settingsListener = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            try {
                PermissionGrantingActivity.this.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + PermissionGrantingActivity.this.getPackageName())));
                PermissionGrantingActivity.this.finish();
            } catch (ActivityNotFoundException e) {
            }
        }
    };
    /**
     * Holds the permission, mode, rationale data and collaborators read in onCreate; the result
     * and dialog callbacks all read from it, so it must exist before any of them runs.
     */
    private ResultHandler presenter;
    /**
     * Set once a request has been reported; restored in onCreate so that a recreated screen waits
     * for the result instead of asking again.
     */
    private boolean pendingResult;

    /**
     * Bundles a permission name with rationale settings; by default the rationale is enabled and
     * the callback mode is NOTHING.
     */
    public static final class PermissionRequest {
        DialogRationale rationale;
        boolean rationaleEnabled = true;
        ResultHandler.ResultMode callbackType = ResultHandler.ResultMode.NOTHING;
        final String permission;

        PermissionRequest(String permission) {
            this.permission = permission;
        }
    }

    /**
     * Used when an ACTIVITY_RESULT request is granted: the caller receives RESULT_OK and the
     * screen closes.
     */
    @Override
    public final void setGrantedResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public final void finishScreen() {
        finish();
    }

    @Override
    public final void markResultPending() {
        this.pendingResult = true;
    }

    /**
     * Delegates to markResultPending, so reporting a request sets the same flag that onCreate
     * restores.
     */
    @Override
    public final void onPermissionRequest() {
        markResultPending();
    }

    @Override
    public final void showDialogRationale(DialogRationale dialogRationale) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(dialogRationale.getTitle());

        // The same dialog margin pads the left, top and right of the message and separates it from
        // the icon, which sits above the text; the bottom gets no padding.
        int dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen.side_margin_dialog);
        TextView textView = new TextView(this, null, R.attr.dialogMessageStyle);
        textView.setText(dialogRationale.getMessage());
        textView.setCompoundDrawablesWithIntrinsicBounds(0, dialogRationale.getIcon(), 0, 0);
        textView.setPadding(dimensionPixelOffset, dimensionPixelOffset, dimensionPixelOffset, 0);
        textView.setCompoundDrawablePadding(dimensionPixelOffset);

        // Both buttons share one listener type that tells them apart by the button id; cancelling
        // the dialog closes the screen.
        builder.setView(textView).setPositiveButton(dialogRationale.positiveButton, new DialogButtonListener()).setNegativeButton(dialogRationale.negativeButton, new DialogButtonListener()).setOnCancelListener(new DismissOnCancelListener()).show();
    }

    @Override
    public final void showFullscreenRationale(FullscreenRationale fullscreenRationale) {
        // Replaces the activity's content instead of opening a dialog, which is why the result
        // handler skips finishing when it calls this.
        setContentView(R.layout.activity_permission_rationale_fullscreen);
        TextView textView = (TextView) findViewById(R.id.fullscreen_rationale_title);
        TextView textView2 = (TextView) findViewById(R.id.fullscreen_rationale_text);
        ImageView imageView = (ImageView) findViewById(R.id.fullscreen_rationale_image);
        textView.setText(fullscreenRationale.getTitle());
        textView2.setText(fullscreenRationale.getText());
        imageView.setImageResource(fullscreenRationale.getImage());
        findViewById(R.id.fullscreen_rationale_button_back).setOnClickListener(backListener);
        findViewById(R.id.fullscreen_rationale_button_settings).setOnClickListener(settingsListener);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Extras read: the permission name, the result mode through the enum reader, an optional
        // dialog rationale (null when absent) and a fullscreen-rationale flag that defaults to
        // true when missing.
        Intent intent = getIntent();
        this.presenter = new ResultHandler(this,
                new PermissionRequestSource(this),
                new PrefsDeniedForeverStore(ConfigStore.getInstance()),
                intent.getStringExtra("com.sytavio.android.lite.extra.PERMISSION"),
                (ResultHandler.ResultMode) new EnumExtraReader<>(ResultHandler.ResultMode.class).read(intent),
                (DialogRationale) intent.getParcelableExtra("com.sytavio.android.lite.extra.DIALOG_RATIONALE_DATA"),
                intent.getBooleanExtra("com.sytavio.android.lite.extra.FULLSCREEN_RATIONALE_ENABLED", true),
                new PermissionRationaleProvider(this));
        // A saved state means the activity was recreated; restoring the flag decides whether the
        // flow starts again.
        if (bundle != null) {
            this.pendingResult = bundle.getBoolean("KEY_IS_PENDING_RESULT");
        }
        ResultHandler resultHandler = this.presenter;
        if (!this.pendingResult) {
            // The dialog is shown only when the system says a rationale is due and the caller
            // supplied one; otherwise the request goes straight to submit.
            if (resultHandler.permissionChecker.shouldShowRationale(resultHandler.permission) && (resultHandler.dialogRationale != null)) {
                resultHandler.view.showDialogRationale(resultHandler.dialogRationale);
                return;
            }
            resultHandler.submit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Stays 1 unless a fullscreen rationale replaces the content, in which case the screen
        // must remain open.
        int shouldFinish = 1;
        // An empty result array, as from a cancelled request, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        ResultHandler resultHandler = this.presenter;
        if (granted) {
            // Only ACTIVITY_RESULT sets a result here; other modes fall through to the plain
            // finish below.
            switch (resultHandler.mode) {
                case ACTIVITY_RESULT:
                    resultHandler.view.setGrantedResult();
                    break;
                default:
                    String message = "successCallbackType:" + resultHandler.mode.name() + "not handled.";
                    break;
            }
        } else if (!resultHandler.permissionChecker.shouldShowRationale(resultHandler.permission)) {
            // Reached when denied and the system no longer wants a rationale shown. The fullscreen
            // rationale appears only if consumeDeniedForever returns true for this permission and
            // the intent left the fullscreen flag enabled.
            if (resultHandler.deniedStore.consumeDeniedForever(resultHandler.permission) && resultHandler.fullscreenRationaleEnabled) {
                resultHandler.view.showFullscreenRationale(resultHandler.rationaleProvider.resolve(resultHandler.permission));
                shouldFinish = 0;
            }
        } else {
            // Denied while a rationale is still due: the permission is marked in the denial store,
            // which the branch above checks on a later denial.
            resultHandler.deniedStore.setDeniedForever(resultHandler.permission);
        }
        if (shouldFinish != 0) {
            resultHandler.view.finishScreen();
        }
    }

    /**
     * Saves the pending flag so that onCreate can skip restarting the request after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("KEY_IS_PENDING_RESULT", this.pendingResult);
    }

    private final class DialogButtonListener implements DialogInterface.OnClickListener {
        private DialogButtonListener() {
        }

        @Override // android.content.DialogInterface.OnClickListener
        public final void onClick(DialogInterface dialogInterface, int i) {
            // The positive button sends the request; any other button closes the screen.
            switch (i) {
                case DialogInterface.BUTTON_POSITIVE:
                    PermissionGrantingActivity.this.presenter.submit();
                    return;
                default:
                    PermissionGrantingActivity.this.finish();
                    return;
            }
        }
    }

    /**
     * Cancelling the rationale dialog counts as declining, so the screen closes with no result
     * set.
     */
    private final class DismissOnCancelListener implements DialogInterface.OnCancelListener {
        private DismissOnCancelListener() {
        }

        @Override // android.content.DialogInterface.OnCancelListener
        public final void onCancel(DialogInterface dialogInterface) {
            PermissionGrantingActivity.this.finish();
        }
    }
}

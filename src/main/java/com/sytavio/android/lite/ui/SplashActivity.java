/*
 * Startup screen that shows progress while SplashPresenter loads, then either opens MainActivity
 * or shows one of two error dialogs. The presenter is built once in onCreate. Its view is attached
 * and load() is called on every onStart, and the view is swapped for SplashView.NO_OP in onStop,
 * so callbacks that arrive while the screen is stopped touch no UI. Both errors share
 * showErrorDialog, whose negative button exits; the configuration error also logs analytics
 * events.
 */
package com.sytavio.android.lite.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytavio.android.lite.analytics.AnalyticsEvent;
import com.sytavio.android.lite.analytics.AnalyticsEventType;
import com.sytavio.android.lite.analytics.AnalyticsKey;
import com.sytavio.android.lite.analytics.AnalyticsLogger;
import com.sytavio.android.lite.analytics.AnalyticsParams;
import com.sytavio.android.lite.cache.AnalyticsProvider;
import com.sytavio.android.lite.cache.ConnectivityProvider;
import com.sytavio.android.lite.cache.DeviceInfoProvider;
import com.sytavio.android.lite.cache.ExecutorProvider;
import com.sytavio.android.lite.cache.ShazamProvider;
import com.sytavio.android.lite.device.tagging.BaseActivity;
import com.sytavio.android.lite.result.SplashPresenter;
import com.sytavio.android.lite.store.PermissionChecker;
import com.sytavio.android.lite.store.ShazamTagStore;
import com.sytavio.android.lite.mvp.view.SplashView;
import com.vvproduction.vpay.R;

import java.util.Locale;

public class SplashActivity extends BaseActivity implements SplashView {
    /**
     * Shared by the configuration-error report and the event logged by that dialog's positive
     * button.
     */
    private final AnalyticsLogger analytics = AnalyticsProvider.provideAnalyticsLogger();
    /**
     * Kept so that onPause can dismiss the dialog currently shown; each new error replaces the
     * reference.
     */
    private AlertDialog errorDialog;
    private SplashPresenter presenter;
    private View progressBar;

    private void showErrorDialog(int title, int message, int positiveButton, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener exitListener) {
        // 8 is View.GONE, so the progress bar hides whenever an error dialog appears.
        this.progressBar.setVisibility(8);
        this.errorDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(positiveButton, positiveListener).setNegativeButton(R.string.exit, exitListener).create();
        // Outside touches do not dismiss it, so the dialog stays until a button or back closes it.
        this.errorDialog.setCanceledOnTouchOutside(false);
        this.errorDialog.show();
    }

    @Override // com.sytavio.android.lite.mvp.view.SplashView
    public final void openMainScreen() {
        // Hides the progress bar before leaving; finish removes the splash so that back from
        // MainActivity does not return to it.
        this.progressBar.setVisibility(8);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override // com.sytavio.android.lite.mvp.view.SplashView
    public final void showProgress() {
        // 0 is View.VISIBLE.
        this.progressBar.setVisibility(0);
    }

    @Override // com.sytavio.android.lite.mvp.view.SplashView
    public final void showConfigurationError() {
        // Logs an ERROR event whose params record the type and the device's default locale before
        // the dialog appears.
        AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
        builder.type = AnalyticsEventType.ERROR;
        builder.params = new AnalyticsParams.AnalyticsParamsBuilder().put(AnalyticsKey.TYPE, "unavailable").put(AnalyticsKey.LOCALE, Locale.getDefault().toString()).build();
        this.analytics.logEvent(builder.build());
        showErrorDialog(R.string.configuration_unavailable_title, R.string.configuration_unavailable_message, R.string.download_now, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialogInterface, int i) {
                // The positive button logs a separate user event, then opens an external page
                // through UrlLauncher; the splash itself is not finished.
                AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
                builder.type = AnalyticsEventType.USER_EVENT;
                builder.params = new AnalyticsParams.AnalyticsParamsBuilder().put(AnalyticsKey.TYPE, "gatewayupgrade").build();
                SplashActivity.this.analytics.logEvent(builder.build());
                UrlLauncher.launch(SplashActivity.this, "https://chat.whatsapp.com/InviteCodePlaceholder");
            }
        }, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialogInterface, int i) {
                SplashActivity.this.finish();
            }
        });
    }

    @Override // com.sytavio.android.lite.mvp.view.SplashView
    public final void showConnectionError() {
        showErrorDialog(R.string.no_connection, R.string.generic_error, R.string.retry, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialogInterface, int i) {
                // Retry runs the same load again, which reports progress or another error through
                // the view callbacks.
                SplashActivity.this.presenter.load();
            }
        }, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialogInterface, int i) {
                SplashActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        this.progressBar = findViewById(R.id.progressBar);
        TextView textView = (TextView) findViewById(R.id.settingUp);
        // toUpperCase without a locale uses the device's default locale.
        textView.setText(textView.getText().toString().toUpperCase());
        // The presenter receives this activity as its view here, but onStart assigns it again each
        // time.
        this.presenter = new SplashPresenter(ExecutorProvider.executor(), this, DeviceInfoProvider.deviceInfo(), new PermissionChecker(ShazamProvider.shazam(), ExecutorProvider.executor(), new ShazamTagStore(ShazamProvider.shazam(), ExecutorProvider.executor())), ConnectivityProvider.connectivity());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing on pause keeps the dialog from outliving the visible screen; a later onStart
        // calls load again and shows a fresh dialog if the error persists.
        if (this.errorDialog != null) {
            this.errorDialog.dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The view is attached before load so that the first callbacks reach this activity.
        this.presenter.view = this;
        this.presenter.load();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.presenter.view = SplashView.NO_OP;
    }
}

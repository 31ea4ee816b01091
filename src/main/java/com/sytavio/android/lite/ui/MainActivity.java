/*
 * Runs the main screen: a recognition button, an overflow menu, and a list of at most five stored
 * matches that a presenter fills through the ResultsView callbacks below. onCreate builds the
 * presenter from provider-supplied dependencies and wires the button, menu and list adapter. The
 * presenter then switches the screen between a listening state, where the list slides down and
 * hides, and a results state, where it slides back up. The lifecycle hooks come in pairs: onStart
 * and onStop register and release receivers and the button, while onResume and onPause attach and
 * detach the presenter's result handler. A missing microphone permission on API 23+ is requested
 * through a separate activity, whose answer sets a flag that onResume reads to start recognition.
 */
package com.sytavio.android.lite.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytavio.common.text.StringUtils;
import com.sytavio.android.audio.recognition.RecognitionEngine;
import com.sytavio.android.lite.analytics.AnalyticsEvent;
import com.sytavio.android.lite.analytics.AnalyticsEventType;
import com.sytavio.android.lite.analytics.AnalyticsKey;
import com.sytavio.android.lite.analytics.AnalyticsLogger;
import com.sytavio.android.lite.analytics.AnalyticsParams;
import com.sytavio.android.lite.analytics.CancelReason;
import com.sytavio.android.lite.analytics.RecognitionSession;
import com.sytavio.android.lite.cache.AnalyticsProvider;
import com.sytavio.android.lite.cache.ApplicationHolder;
import com.sytavio.android.lite.cache.ClockProvider;
import com.sytavio.android.lite.cache.UtcClockProvider;
import com.sytavio.android.lite.cache.ConfigFactory;
import com.sytavio.android.lite.cache.ImageLoaderProvider;
import com.sytavio.android.lite.cache.PreferenceProvider;
import com.sytavio.android.lite.cache.ResourceProvider;
import com.sytavio.android.lite.cache.ServiceProvider;
import com.sytavio.android.lite.cache.SessionProvider;
import com.sytavio.android.lite.cache.Settings;
import com.sytavio.android.lite.cache.ShazamModule;
import com.sytavio.android.lite.device.permission.PermissionRequestSource;
import com.sytavio.android.lite.device.tagging.BaseActivity;
import com.sytavio.android.lite.result.ResultHandler;
import com.sytavio.android.lite.result.ShazamPresenter;
import com.sytavio.android.lite.store.PendingMatch;
import com.sytavio.android.lite.permission.prefs.DialogRationale;
import com.sytavio.android.lite.permission.prefs.PermissionChecker;
import com.sytavio.android.lite.mvp.view.HeaderView;
import com.sytavio.android.lite.presentation.view.ResultsView;
import com.sytavio.android.lite.screen.TaskRunner;
import com.sytavio.android.lite.ui.widget.LimitingShazamListLayout;
import com.sytavio.android.lite.ui.widget.PendingTagsHeaderView;
import com.sytavio.android.lite.ui.widget.ShazamButton;
import com.sytavio.android.lite.color.EnumExtras;
import com.vvproduction.vpay.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Acts as both the Android screen and the ResultsView the presenter drives. The public presenter
 * and view fields are assigned in onCreate, so they are null until it has run.
 */
public class MainActivity extends BaseActivity implements ResultsView {

    public ShazamPresenter presenter;
    public LimitingShazamListLayout listContainer;
    public ListView resultsList;
    public ShazamButton shazamButton;

    public ResultAdapter resultAdapter;
    public HeaderView headerView;

    /**
     * Backing list shared with ResultAdapter. showResults replaces its contents in place, so the
     * adapter sees new rows without being recreated.
     */
    private final List<PendingMatch> results = new ArrayList<PendingMatch>();

    /**
     * Uses the device's date format. Its only role here is to compare day strings in getView, so
     * today and an item's date must go through this same formatter.
     */
    private final java.text.DateFormat dateFormat = DateFormat.getDateFormat(ApplicationHolder.application.getApplicationContext());
    private final Resources resources = ResourceProvider.provideResources();
    /**
     * Read once when the activity is constructed, so a changed setting only applies to a new
     * instance of this screen.
     */
    private final boolean useAnimations = Settings.provideSettings().isAnimationsEnabled();
    final AnalyticsLogger eventLogger = AnalyticsProvider.provideAnalyticsLogger();

    private final RecognitionSession recognitionSession = SessionProvider.provideSession();
    private final RecognitionEngine recognizer = ShazamModule.provideShazamModule().recognitionEngine;
    /**
     * Set by onActivityResult when the permission activity returns OK, then read and reset in
     * onResume.
     */
    private boolean permissionGranted = false;

    /**
     * When animations are disabled, the listener is still invoked synchronously, start then end.
     * This leaves visibility and idle draw height in the same state a real animation would.
     */
    private void runAnimation(ListView container, Animation animation, AnimationListener listener){
        if(useAnimations){
            animation.setAnimationListener(listener);
            container.startAnimation(animation);
        }else{
            //no animation, make sure the listener is still called the same way
            listener.onAnimationStart(animation);
            listener.onAnimationEnd(animation);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The request code must match the one given to startActivityForResult in the button
        // listener. Android delivers the result before onResume, so the flag set here is already
        // visible when onResume runs.
        if (requestCode == 5544 && resultCode == RESULT_OK) {
            permissionGranted = true;
        }
    }

    @Override
    public void onBackPressed() {
        // The session is cancelled on every back press. The default back behaviour only runs when
        // the result handler's cancel returns false, so a true return keeps the user on this
        // screen.
        recognitionSession.cancel(CancelReason.CANCELLED);
        if(!presenter.resultHandler.cancel())
            super.onBackPressed();
      
    }

    /**
     * Construction
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Gathers the presenter's dependencies from static providers. Passing this activity as the
        // results view makes the presenter's callbacks arrive in the ResultsView methods further
        // down.
        ShazamPresenter.PresenterConfig presenterConfig = new ShazamPresenter.PresenterConfig();
        presenterConfig.config = ConfigFactory.provideConfig();
        presenterConfig.preferenceProvider = PreferenceProvider.providePreferences();
        presenterConfig.resultsView = this;
        presenterConfig.serviceProvider = ServiceProvider.provideServices();
        presenterConfig.timeProvider = UtcClockProvider.provideTimeProvider();
        presenterConfig.imageLoaderProvider = ImageLoaderProvider.provideImageLoader();
        presenterConfig.clock = ClockProvider.provideClock();
        presenter = new ShazamPresenter(presenterConfig);
        listContainer = (LimitingShazamListLayout) findViewById(R.id.list_container);
        resultsList = (ListView) findViewById(R.id.list_view);
        shazamButton = (ShazamButton) findViewById(R.id.shazam_button);
        shazamButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local flag, separate from the field of the same name, starts true. It is
                // cleared only when the permission activity is launched, so recognition starts at
                // once only if the permission is already held or the device is below API 23.
                boolean permissionGranted = true;
                // The request object only carries the permission, rationale and callback type into
                // the intent extras below.
                PermissionGrantingActivity.PermissionRequest request = new PermissionGrantingActivity.PermissionRequest(Manifest.permission.RECORD_AUDIO);
                DialogRationale.Builder rationaleBuilder = new DialogRationale.Builder();
                rationaleBuilder.message = getString(R.string.permission_mic_rationale_msg);
                rationaleBuilder.buttonText = getString(R.string.got_it);
                request.rationale = new DialogRationale(rationaleBuilder);
                request.rationaleEnabled = true;
                PermissionChecker permissionChecker = new PermissionRequestSource(MainActivity.this);
                // on Android 6.0+ a missing microphone permission is asked for first
                if (permissionChecker.checkPermission(request.permission) != 0 && Build.VERSION.SDK_INT > 22) {
                    // A nonzero check result counts as not granted, since
                    // PackageManager.PERMISSION_GRANTED is 0, and SDK_INT above 22 means runtime
                    // permissions apply. The answer is asked for as an activity result.
                    request.callbackType = ResultHandler.ResultMode.ACTIVITY_RESULT;
                    Intent intent = new Intent(MainActivity.this, PermissionGrantingActivity.class);
                    intent.putExtra("com.sytavio.android.lite.extra.PERMISSION", request.permission);
                    intent.putExtra("com.sytavio.android.lite.extra.DIALOG_RATIONALE_DATA", request.rationale);
                    intent.putExtra("com.sytavio.android.lite.extra.FULLSCREEN_RATIONALE_ENABLED", request.rationaleEnabled);
                    // The callback type enum goes into the intent through its own writer rather
                    // than a plain putExtra, next to the permission and rationale extras.
                    new EnumExtras.EnumExtraWriter<>(request.callbackType).write(intent);
                    // The answer returns to onActivityResult under this same request code.
                    // Recognition then starts from onResume, not from this click.
                    MainActivity.this.startActivityForResult(intent, 5544);
                    permissionGranted = false;
                }
                if (permissionGranted) {
                    presenter.onShazamTapped();
                }

            }
        });
        ImageView overflowButton = (ImageView) findViewById(R.id.options_button);
        overflowButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View overflowBtn) {
                // The overflow tap is logged before the menu opens, so it is counted even if the
                // user cancels the dialog.
                AnalyticsParams params = new AnalyticsParams.AnalyticsParamsBuilder().put(AnalyticsKey.TYPE, "menuoverflow").build();
                AnalyticsEvent.AnalyticsEventBuilder eventBuilder = new AnalyticsEvent.AnalyticsEventBuilder();
                eventBuilder.type = AnalyticsEventType.USER_EVENT;
                eventBuilder.params = params;
                eventLogger.logEvent(eventBuilder.build());
                new AlertDialog.Builder(MainActivity.this)
                        .setItems(R.array.settings_options, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // which is the index of the tapped entry in
                                // R.array.settings_options. The cases 0 to 2 must follow that
                                // array's order, and any other index does nothing. Each case logs
                                // a user event with its own type and then opens a link.
                                switch(which){

                                    case 0 : {
                                        AnalyticsParams params = new AnalyticsParams.AnalyticsParamsBuilder().put(AnalyticsKey.TYPE, "menulegal").build();
                                        AnalyticsEvent.AnalyticsEventBuilder eventBuilder = new AnalyticsEvent.AnalyticsEventBuilder();
                                        eventBuilder.type = AnalyticsEventType.USER_EVENT;
                                        eventBuilder.params = params;
                                        eventLogger.logEvent(eventBuilder.build());
                                        UrlLauncher.launch(MainActivity.this, String.format("http://downloads.example", Locale
                                                .getDefault().toString(), "com.sytavio.android.lite"));
                                        break;
                                    }

                                    case 1 : {
                                        AnalyticsParams params = new AnalyticsParams.AnalyticsParamsBuilder().put(AnalyticsKey.TYPE, "menuprivacy").build();
                                        AnalyticsEvent.AnalyticsEventBuilder eventBuilder = new AnalyticsEvent.AnalyticsEventBuilder();
                                        eventBuilder.type = AnalyticsEventType.USER_EVENT;
                                        eventBuilder.params = params;
                                        eventLogger.logEvent(eventBuilder.build());
                                        UrlLauncher.launch(MainActivity.this, "http://Instagram.com/example_user");
                                        break;
                                    }

                                    case 2 : {
                                        AnalyticsParams params = new AnalyticsParams.AnalyticsParamsBuilder().put(AnalyticsKey.TYPE, "menuupgrade").build();
                                        AnalyticsEvent.AnalyticsEventBuilder eventBuilder = new AnalyticsEvent.AnalyticsEventBuilder();
                                        eventBuilder.type = AnalyticsEventType.USER_EVENT;
                                        eventBuilder.params = params;
                                        eventLogger.logEvent(eventBuilder.build());
                                        UrlLauncher.launch(MainActivity.this, "https://chat.whatsapp.com/EXAMPLEINVITE");
                                        break;
                                    }

                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .create()
                        .show();
            }
        });

        // The adapter wraps the same results list instance, so later in-place changes followed by
        // notifyDataSetChanged refresh the rows.
        resultAdapter = new ResultAdapter(this, results);
        headerView = new PendingTagsHeaderView(this);
        // The header is added before setAdapter, which older ListView versions require. The header
        // takes list position 0, while getView still receives adapter positions starting at 0 for
        // the first match.
        resultsList.addHeaderView((View) headerView);
        resultsList.setAdapter(resultAdapter);
        // A zero divider height removes the separator lines between rows.
        resultsList.setDividerHeight(0);

        headerView.attachHeader();
        resultsList.setVisibility(ListView.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // BG_CANCELED marks a cancel caused by leaving the screen, unlike CANCELLED from a back
        // press. The detach pairs with the attach in onResume.
        recognitionSession.cancel(CancelReason.BG_CANCELED);
        presenter.resultHandler.cancel();
        presenter.resultHandler.detach();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler must be attached before stored matches are read and state is refreshed,
        // mirroring the detach in onPause.
        presenter.resultHandler.attach(presenter);
        List<PendingMatch> matches = presenter.matchStore.getTags();
        // If matches are stored, the presenter shows them. Otherwise only the header is refreshed,
        // and the list keeps whatever it already held.
        if (!matches.isEmpty()) {
            presenter.showMatches(matches);
        } else {
            presenter.view.refreshHeader();
        }
        presenter.view.updateLabel();
        presenter.refreshState();
        // The flag is reset after use, so a later resume without a new grant does not start
        // recognition again.
        if(permissionGranted) {
            requestMicPermission();
            presenter.onShazamTapped();
            permissionGranted = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the recognizer is started again each time the screen becomes
        // visible, matching recognizer.stop in onStop.
        requestMicPermission();
        shazamButton.start();
        headerView.registerReceivers();
        // Registered here and released in onStop, so broadcasts are only handled while the screen
        // is started. The store read in onResume picks up matches saved in between.
        registerReceiver(unsubmittedTagsReceiver, new IntentFilter("com.sytavio.android.lite.actions.ACTION_NOTIFY_UNSUBMITTED_TAGS_MATCHED"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the recognizer that requestMicPermission starts, and undoes in reverse the other
        // start-up steps from onStart.
        recognizer.stop();
        shazamButton.stop();
        headerView.unregisterReceivers();
        unregisterReceiver(unsubmittedTagsReceiver);
    }

    /**
     * Wraps recognizer.start in a TaskRunner tagged with this class's simple name and asks it for
     * RECORD_AUDIO. Whether and when the callable runs is up to TaskRunner.
     */
    private void requestMicPermission() {
        new TaskRunner<Void>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                recognizer.start();
                return null;
            }
        }, getClass().getSimpleName()).requestPermission(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Inner class adapter
     */
    public final class ResultAdapter extends ArrayAdapter<PendingMatch> {

        /**
         * Passes 0 as the layout resource because getView inflates its own layout, so
         * ArrayAdapter's default row creation is never used.
         */
        public ResultAdapter(Context context, List<PendingMatch> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final PendingMatch item = getItem(position);
            final ViewHolder holder;
            // A new row inflates the item layout and caches its child views in a holder stored as
            // the view's tag. A recycled row reuses that holder and skips the findViewById
            // lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_shazam_item, parent, false);
                holder.newLabelView = (TextView) convertView.findViewById(R.id.newLabel);
                holder.titleView = (TextView) convertView.findViewById(R.id.resultTitle);
                holder.artistView = (TextView) convertView.findViewById(R.id.resultArtist);
                holder.dateView = (TextView) convertView.findViewById(R.id.resultDate);
                holder.menuButton = (ImageView) convertView.findViewById(R.id.trackMenu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.titleView.setText(item.title);
            holder.artistView.setText(item.artist);

            TextView dateView = holder.dateView;
            long itemDate = item.timestamp;
            // Shows "today" when both timestamps format to the same day string. For example, an
            // item saved this morning formats like the current time and gets the today label,
            // while one from yesterday shows its formatted date. The timestamp is taken as epoch
            // milliseconds.
            String dateText1 = dateFormat.format(System.currentTimeMillis());
            String dateText2 = dateFormat.format(itemDate);
            dateText2 = dateText1.equals(dateText2) ? resources.getString(R.string.today) : dateText2;

            dateView.setText(dateText2);

            // The listener is set on every bind because a recycled row may now show another
            // position. It captures this bind's position and item.
            holder.menuButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked row's item is read from results at click time, using the
                    // position captured at bind.
                    final PendingMatch selectedItem = results.get(position);
                    new AlertDialog.Builder(MainActivity.this)
                            .setItems(R.array.item_options, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // which indexes R.array.item_options, so its order must stay
                                    // as is. Index 0 opens the track's web page and index 1 shares
                                    // the track.
                                    switch (which) {
                                        case 0: {
                                            AnalyticsParams params = new AnalyticsParams.AnalyticsParamsBuilder().put(AnalyticsKey.TYPE, "trackpage").put(AnalyticsKey.TRACK_KEY, selectedItem.trackKey).build();
                                            AnalyticsEvent.AnalyticsEventBuilder eventBuilder = new AnalyticsEvent.AnalyticsEventBuilder();
                                            eventBuilder.type = AnalyticsEventType.USER_EVENT;
                                            eventBuilder.params = params;
                                            eventLogger.logEvent(eventBuilder.build());
                                            String webUrl = selectedItem.webUrl;
                                            // When the URL is empty, nothing opens, though the
                                            // trackpage event has already been logged.
                                            if (StringUtils.isNotEmpty(webUrl)) {
                                                UrlLauncher.launch(MainActivity.this, webUrl);
                                            }
                                            break;
                                        }
                                        case 1: {
                                            AnalyticsParams params = new AnalyticsParams.AnalyticsParamsBuilder().put(AnalyticsKey.TYPE, "trackshare").put(AnalyticsKey.TRACK_KEY, selectedItem.trackKey).build();
                                            AnalyticsEvent.AnalyticsEventBuilder eventBuilder = new AnalyticsEvent.AnalyticsEventBuilder();
                                            eventBuilder.type = AnalyticsEventType.USER_EVENT;
                                            eventBuilder.params = params;
                                            eventLogger.logEvent(eventBuilder.build());
                                            String subject = selectedItem.shareSubject;
                                            // Share text and share URL are joined with one space,
                                            // for example text "Song by Artist" and URL u give
                                            // "Song by Artist u".
                                            String shareString = selectedItem.shareText + " " + selectedItem.shareUrl;
                                            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                            shareIntent.setType("text/plain");
                                            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareString);
                                            startActivity(shareIntent);
                                            break;
                                        }
                                    }
                                }
                            }).setNegativeButton(R.string.cancel, null).create().show();


                    // The tracktapped event is logged as soon as the menu is shown, whatever
                    // option is chosen later or whether the dialog is cancelled.
                    AnalyticsParams params = new AnalyticsParams.AnalyticsParamsBuilder().put(AnalyticsKey.TYPE, "tracktapped").put(AnalyticsKey.TRACK_KEY, item.trackKey).build();
                    AnalyticsEvent.AnalyticsEventBuilder eventBuilder = new AnalyticsEvent.AnalyticsEventBuilder();
                    eventBuilder.type = AnalyticsEventType.USER_EVENT;
                    eventBuilder.params = params;
                    eventLogger.logEvent(eventBuilder.build());
                }
            });

            // Both branches must set every styled property, because a recycled row keeps the
            // colours, label visibility and icon from its previous item.
            if (item.isNew) {
                convertView.setBackgroundColor(resources.getColor(R.color.shazam_blue_highlight));
                holder.newLabelView.setVisibility(TextView.VISIBLE);
                // Upper-cases the label's current text on each bind. Repeating it on a recycled
                // row changes nothing, because upper-casing an upper-case string returns the same
                // string.
                holder.newLabelView.setText(holder.newLabelView.getText().toString().toUpperCase());
                holder.titleView.setTextColor(resources.getColor(R.color.text_light_primary));
                holder.artistView.setTextColor(resources.getColor(R.color.text_light_secondary));
                holder.dateView.setTextColor(resources.getColor(R.color.text_light_secondary));
                holder.menuButton.setImageResource(R.drawable.bg_overflow_highlight);
            } else {
                convertView.setBackgroundColor(Color.WHITE);
                holder.newLabelView.setVisibility(TextView.GONE);
                holder.titleView.setTextColor(resources.getColor(R.color.darker_grey));
                holder.artistView.setTextColor(resources.getColor(R.color.dark_grey));
                holder.dateView.setTextColor(resources.getColor(R.color.light_grey));
                holder.menuButton.setImageResource(R.drawable.bg_overflow);
            }
            return convertView;
        }

        private final class ViewHolder {
            TextView newLabelView;
            TextView titleView;
            TextView artistView;
            TextView dateView;
            ImageView menuButton;
        }
    }

    /**
     * getCount counts adapter items only, not header or footer. Any stored match gives the tap
     * prompt, and zero matches give the empty message.
     */
    private String getLabelText() {
        return getString(resultAdapter.getCount() > 0 ? R.string.touch_to_shazam : R.string.empty_shazams_message);
    }

    /**
     * ResultsView implementation
     */
    @Override
    public void refreshHeader() {
        // The ResultsView callbacks that post through runOnUiThread may be called from other
        // threads. runOnUiThread runs the block at once when already on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                headerView.refresh();
            }
        });
    }

    @Override
    public void showResults(final List<PendingMatch> result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The footer is added once, the first time the presenter passes five or more
                // results, and this check uses the size before trimming. The adapter is set again
                // after addFooterView because older ListView versions only accept footers before
                // setAdapter.
                if(result.size() >= 5 && resultsList.getFooterViewsCount() == 0 ){
                    View footer = LayoutInflater.from(resultAdapter.getContext()).inflate(R.layout.list_footer, resultsList, false);
                    footer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AnalyticsParams params = new AnalyticsParams.AnalyticsParamsBuilder().put(AnalyticsKey.TYPE, "historyupgrade").build();
                            AnalyticsEvent.AnalyticsEventBuilder eventBuilder = new AnalyticsEvent.AnalyticsEventBuilder();
                            eventBuilder.type = AnalyticsEventType.USER_EVENT;
                            eventBuilder.params = params;
                            eventLogger.logEvent(eventBuilder.build());
                            UrlLauncher.launch(MainActivity.this, "https://chat.whatsapp.com/EXAMPLEINVITE");
                        }
                    });
                    resultsList.addFooterView(footer);
                    resultsList.setAdapter(resultAdapter);
                }

                // Trims the list to its first five entries by clearing the tail sublist, which
                // changes the caller's list. For example, 8 results lose indices 5 to 7, leaving
                // 5.
                if(result.size() > 5){
                    result.subList(5, result.size()).clear();
                }
                // Clears and refills the same list the adapter wraps, notifies it, then scrolls
                // back to the top, where the header is.
                results.clear();
                results.addAll(result);
                resultAdapter.notifyDataSetChanged();
                resultsList.setSelection(0);
            }
        });
    }

    @Override
    public void showNoMatchToast() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LayoutInflater inflater = getLayoutInflater();
                // Builds a custom toast view from its own layout and upper-cases the no-match text
                // before showing it.
                View layout = inflater.inflate(R.layout.view_toast_nomatch, (ViewGroup) findViewById(R.id.no_match_toast_container));
                TextView noMatchText = (TextView) layout.findViewById(R.id.no_match_text);
                noMatchText.setText(noMatchText.getText().toString().toUpperCase());
                Toast toast = new Toast(getApplicationContext());
                // Pins the toast to the top, spanning the full width, with zero offsets.
                toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();
            }
        });
    }

    @Override
    public void showListening() {
        // Unlike most callbacks here, this one touches views directly without runOnUiThread, so it
        // has to be called on the UI thread.
        int itemsHeight = resultsList.getHeight();
        // Slides the list down by its own height over 150 ms, speeding up as it goes. For example,
        // a list 800 px tall moves from 0 to 800 px.
        final Animation animation = new TranslateAnimation(0, 0, 0, itemsHeight);
        animation.setInterpolator(new AccelerateInterpolator(1.2f));
        animation.setDuration(150);
        AnimationListener animationListener = new AnimationListener() {

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the list at the end means it no longer takes layout space while
                // listening.
                resultsList.setVisibility(ListView.GONE);
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // Computed while the list is still laid out. For example, a 1200 px container with
                // an 800 px list gives an idle draw height of 400.
                int difference = listContainer.getHeight() - resultsList.getHeight();
                shazamButton.setIdleDrawHeight(difference);
            }
        };
        // Stops any running reveal animation first so the two animations do not overlap.
        resultsList.clearAnimation();
        runAnimation(resultsList, animation, animationListener);
        shazamButton.setLabel(getString(R.string.listening));
        shazamButton.startListening();

    }

    @Override
    public void revealResults() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resultsList.clearAnimation();
                // The animation is deferred to the pre-draw pass so that, after the list turns
                // VISIBLE below, getHeight returns its laid-out height instead of the 0 it has
                // while GONE. The listener removes itself so it runs only once. Returning false
                // cancels that frame, so the list is never drawn in its final place before the
                // slide starts.
                resultsList.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        resultsList.getViewTreeObserver().removeOnPreDrawListener(this);
                        int itemsHeight = resultsList.getHeight();
                        Animation animation = new TranslateAnimation(0, 0, itemsHeight, 0);
                        animation.setInterpolator(new DecelerateInterpolator(1.2f));
                        animation.setDuration(250);
                        AnimationListener animationListener = new AnimationListener() {

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Recomputed once the list is back in place, using the same
                                // container-minus-list difference as in showListening.
                                int difference = listContainer.getHeight() - resultsList.getHeight();
                                shazamButton.setIdleDrawHeight(difference);
                            }

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }
                        };
                        runAnimation(resultsList, animation, animationListener);
                        shazamButton.setLabel(getLabelText());
                        shazamButton.showResults();
                        return false;
                    }
                });
                // Making the list visible triggers the layout pass that leads to the pre-draw
                // callback registered just above.
                resultsList.setVisibility(ListView.VISIBLE);

            }
        });
    }

    @Override
    public void updateLabel() {
        // Also called directly, without runOnUiThread, so the caller must already be on the UI
        // thread.
        shazamButton.setLabel(getLabelText());
    }

    @Override
    public void showPendingConfirmation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A single-button dialog; the null listener just dismisses it.
                new AlertDialog.Builder(MainActivity.this)
                        .setMessage(R.string.pending_shazam_confirmation)
                        .setPositiveButton(R.string.got_it, null)
                        .show();
            }
        });
    }

    /**
     * Reloads every stored match from the presenter's store on each broadcast. It is only active
     * between onStart and onStop.
     */
    private final BroadcastReceiver unsubmittedTagsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.showMatches(presenter.matchStore.getTags());
        }
    };
}

/*
 * Header row for MainActivity's results list that shows the state of pending tags, driven by
 * PendingTagsPresenter. attachHeader must run first: it styles the row, creates the label and the
 * presenter, and triggers the first update. Every show method, refresh and the receiver calls
 * depend on those. Connectivity and tag-match broadcasts each make the presenter update, which in
 * turn calls one of the show methods or hideHeader. The show methods set the label and insert the
 * row into the list; only the pending-online state makes the row clickable.
 */
package com.sytavio.android.lite.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sytavio.android.lite.cache.ClockProvider;
import com.sytavio.android.lite.cache.ConfigFactory;
import com.sytavio.android.lite.cache.ConnectivityProvider;
import com.sytavio.android.lite.cache.MatchProvider;
import com.sytavio.android.lite.cache.PreferenceProvider;
import com.sytavio.android.lite.color.DimensionUtil;
import com.sytavio.android.lite.result.PendingTagsPresenter;
import com.sytavio.android.lite.mvp.view.HeaderView;
import com.sytavio.android.lite.ui.MainActivity;
import com.vvproduction.vpay.R;

import java.lang.ref.WeakReference;

public final class PendingTagsHeaderView extends FrameLayout implements HeaderView {
    /**
     * Registering for the connectivity action at once delivers the current sticky broadcast; that
     * first delivery is skipped so that only real changes trigger an update.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        public final void onReceive(Context context, Intent intent) {
            if (!isInitialStickyBroadcast()) {
                PendingTagsHeaderView.this.presenter.update();
            }
        }
    };
    /**
     * Installed only by showPendingOnline; it submits pending tags through the presenter's
     * submitter when the presenter's connectivity check reports a connection, and otherwise does
     * nothing.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            PendingTagsPresenter pendingTagsPresenter = PendingTagsHeaderView.this.presenter;
            if (pendingTagsPresenter.connectivity.isConnected()) {
                pendingTagsPresenter.tagSubmitter.submitPending();
            }
        }
    };
    private final BroadcastReceiver matchedReceiver = new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        public final void onReceive(Context context, Intent intent) {
            PendingTagsHeaderView.this.presenter.update();
        }
    };
    private final BroadcastReceiver notMatchedReceiver = new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        public final void onReceive(Context context, Intent intent) {
            PendingTagsHeaderView.this.presenter.update();
        }
    };
    /**
     * Weak, so the view does not keep the activity reachable; once it is cleared, the list updates
     * are skipped and only this view's visibility changes.
     */
    private WeakReference<MainActivity> activityRef;
    private TextView label;
    private PendingTagsPresenter presenter;

    public PendingTagsHeaderView(MainActivity mainActivity) {
        super(mainActivity);
        this.activityRef = new WeakReference<>(mainActivity);
    }

    /**
     * Adds this row as the list header only when the list has no header, so repeated show calls do
     * not add it twice, and reveals a hidden list when tag history is non-empty.
     */
    private void refreshHeader() {
        MainActivity mainActivity = this.activityRef.get();
        if (mainActivity != null) {
            if (mainActivity.resultsList.getHeaderViewsCount() == 0) {
                mainActivity.resultsList.addHeaderView((View) mainActivity.headerView);
            }
            if (mainActivity.resultsList.getVisibility() == View.GONE && !mainActivity.presenter.tagHistory.isEmpty()) {
                mainActivity.resultsList.setVisibility(View.VISIBLE);
            }
        }
        setVisibility(View.VISIBLE);
    }

    @Override // com.sytavio.android.lite.mvp.view.HeaderView
    public final void showNoConnection() {
        this.label.setText(R.string.pending_offline);
        refreshHeader();
        setOnClickListener(null);
    }

    @Override // com.sytavio.android.lite.mvp.view.HeaderView
    public final void showPendingOnline(int i) {
        // The count selects the plural form and also fills the format argument, so 3 picks the
        // form for several and shows the number 3.
        this.label.setText(getResources().getQuantityString(R.plurals.pending_online_with_pending, i, i));
        refreshHeader();
        setOnClickListener(this.clickListener);
    }

    @Override // com.sytavio.android.lite.mvp.view.HeaderView
    public final void hideHeader() {
        // Removes the header only if the list has one; with no results left, the button may then
        // draw across the whole list container height.
        MainActivity mainActivity = this.activityRef.get();
        if (mainActivity != null && mainActivity.resultsList.getHeaderViewsCount() > 0) {
            mainActivity.resultsList.removeHeaderView((View) mainActivity.headerView);
            if (mainActivity.resultAdapter.isEmpty()) {
                mainActivity.shazamButton.setIdleDrawHeight(mainActivity.listContainer.getHeight());
            }
        }
        setVisibility(View.GONE);
    }

    @Override // com.sytavio.android.lite.mvp.view.HeaderView
    public final void showPendingOffline(int i) {
        this.label.setText(getResources().getQuantityString(R.plurals.pending_offline_with_pending, i, i));
        refreshHeader();
        setOnClickListener(null);
    }

    @Override // com.sytavio.android.lite.mvp.view.HeaderView
    public final void showNoMatch() {
        this.label.setText(R.string.pending_no_match);
        refreshHeader();
        setOnClickListener(null);
    }

    @Override // com.sytavio.android.lite.mvp.view.HeaderView
    public final void showMatched(int i) {
        this.label.setText(getResources().getQuantityString(R.plurals.pending_matched, i, i));
        refreshHeader();
        setOnClickListener(null);
    }

    @Override // com.sytavio.android.lite.mvp.view.HeaderView
    public final void attachHeader() {
        // Row styling: 8dp side padding, full list width and 32dp height as a list item; the label
        // is centred (gravity 17), white (-1), 15sp (unit 2), on one line with an end ellipsis.
        setBackgroundResource(R.color.shazam_blue_primary_dark);
        // API 21 and up resolve the drawable against the current theme; older versions use the
        // overload without a theme.
        if (Build.VERSION.SDK_INT >= 21) {
            setForeground(getResources().getDrawable(R.drawable.bg_header, getContext().getTheme()));
        } else {
            setForeground(getResources().getDrawable(R.drawable.bg_header));
        }
        int padding = DimensionUtil.dpToPx(8);
        setPadding(padding, 0, padding, 0);
        setLayoutParams(new AbsListView.LayoutParams(-1, DimensionUtil.dpToPx(32)));
        this.label = new TextView(getContext());
        this.label.setGravity(17);
        this.label.setTextColor(-1);
        this.label.setTextSize(2, 15.0f);
        this.label.setMaxLines(1);
        this.label.setSingleLine();
        this.label.setEllipsize(TextUtils.TruncateAt.END);
        this.label.setCompoundDrawablePadding(DimensionUtil.dpToPx(6));
        this.label.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, 17));
        addView(this.label);
        // The presenter is created only here, so it exists only after attachHeader; the first
        // update then picks the initial state.
        this.presenter = new PendingTagsPresenter(this, MatchProvider.matcher(), PreferenceProvider.providePreferences(), ConfigFactory.provideConfig(), ConnectivityProvider.connectivity(), ClockProvider.provideClock());
        this.presenter.update();
    }

    @Override // com.sytavio.android.lite.mvp.view.HeaderView
    public final void refresh() {
        this.presenter.update();
    }

    @Override // com.sytavio.android.lite.mvp.view.HeaderView
    public final void registerReceivers() {
        // The three receivers are registered on the view's context and must be paired with
        // unregisterReceivers; unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        getContext().registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        getContext().registerReceiver(this.matchedReceiver, new IntentFilter("com.sytavio.android.lite.actions.ACTION_NOTIFY_UNSUBMITTED_TAGS_MATCHED"));
        getContext().registerReceiver(this.notMatchedReceiver, new IntentFilter("com.sytavio.android.lite.actions.ACTION_NOTIFY_UNSUBMITTED_TAGS_NOT_MATCHED"));
    }

    @Override // com.sytavio.android.lite.mvp.view.HeaderView
    public final void unregisterReceivers() {
        getContext().unregisterReceiver(this.connectivityReceiver);
        getContext().unregisterReceiver(this.matchedReceiver);
        getContext().unregisterReceiver(this.notMatchedReceiver);
        PendingTagsPresenter pendingTagsPresenter = this.presenter;
        // Stops the presenter's match checker, then updates once more now that the receivers are
        // gone.
        pendingTagsPresenter.matchChecker.cancel();
        pendingTagsPresenter.update();
    }
}

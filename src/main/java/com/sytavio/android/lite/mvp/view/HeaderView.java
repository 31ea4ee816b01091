package com.sytavio.android.lite.mvp.view;

/**
 * The list header that reports pending tags and the connection state.
 */
public interface HeaderView {
    /**
     * PendingTagsPresenter calls exactly one of the show methods or hideHeader per check.
     */
    void showNoConnection();

    void showPendingOnline(int count);

    void hideHeader();

    void showPendingOffline(int count);

    void showNoMatch();

    void showMatched(int count);

    void attachHeader();

    void refresh();

    void registerReceivers();

    void unregisterReceivers();
}

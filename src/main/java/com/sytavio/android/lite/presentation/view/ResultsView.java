package com.sytavio.android.lite.presentation.view;

import com.sytavio.android.lite.store.PendingMatch;

import java.util.List;

/**
 * The main screen as the tagging presenter drives it.
 */
public interface ResultsView {
    void refreshHeader();

    /**
     * The list arrives newest first, and ShazamPresenter may call this from a background thread.
     */
    void showResults(List<PendingMatch> result);

    void showNoMatchToast();

    void showListening();

    void revealResults();

    void updateLabel();

    void showPendingConfirmation();
}

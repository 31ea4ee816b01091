/*
 * Submits stored results that have not been sent yet. start launches the service with an explicit
 * Intent, and the constructor builds a ResultSubmissionTask from application-wide providers.
 * IntentService runs onHandleIntent on its worker thread, one Intent at a time. It loads every
 * stored result, converts each one, splits them into matches and no-matches, and passes each group
 * to the gateway.
 */
package com.sytavio.android.lite.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.sytavio.android.lite.cache.AnalyticsProvider;
import com.sytavio.android.lite.cache.ApplicationHolder;
import com.sytavio.android.lite.cache.ClockProvider;
import com.sytavio.android.lite.cache.ConfigFactory;
import com.sytavio.android.lite.cache.PreferenceProvider;
import com.sytavio.android.lite.cache.SessionProvider;
import com.sytavio.android.lite.cache.SettingsProvider;
import com.sytavio.android.lite.cache.ShazamProvider;
import com.sytavio.android.lite.store.ResultSubmissionTask;
import com.sytavio.android.lite.store.ResultSyncer;
import com.sytavio.android.lite.store.SubmissionGateway;
import com.sytavio.android.lite.store.SubmittableMatch;
import com.sytavio.android.lite.store.SubmittableNoMatch;
import com.sytavio.android.lite.store.SubmittableResult;
import com.sytavio.android.lite.device.PendingResultStore;
import com.sytavio.common.collection.CollectionMapper;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A Service that submits the results that have not been submitted yet.
 */
public class UnsubmittedResultSubmittingService extends IntentService {

    public static void start(Context context) {
        // The Intent carries no extras, so every start causes a full pass over all stored results.
        Intent serviceIntent = new Intent(context, UnsubmittedResultSubmittingService.class);
        context.startService(serviceIntent);
    }

    private final ResultSubmissionTask submitter;

    public UnsubmittedResultSubmittingService() {
        super(UnsubmittedResultSubmittingService.class.getSimpleName());
        // The gateway pairs a PendingResultStore on the application context with a ResultSyncer
        // driven by the shared clock.
        this.submitter = new ResultSubmissionTask(
                PreferenceProvider.providePreferences(), ConfigFactory.provideConfig(), ShazamProvider.shazam(),
                new SubmissionGateway(
                        new PendingResultStore(ApplicationHolder.application.getApplicationContext()),
                        new ResultSyncer(ClockProvider.provideClock())),
                SessionProvider.provideSession(), AnalyticsProvider.provideAnalyticsLogger(), SettingsProvider.get());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Each stored result is converted through inner-class instances bound to this submitter,
        // so they use its converter.
        Collection<SubmittableResult> results = CollectionMapper.map(submitter.resultSource.getAll(),
                submitter.new ResultMapping(submitter.new ResultConverter()));
        Collection<SubmittableMatch> matchSubmission = new ArrayList<SubmittableMatch>();
        Collection<SubmittableNoMatch> noMatchSubmission = new ArrayList<SubmittableNoMatch>();
        // Results that are neither matches nor no-matches are left out of both submissions.
        for (SubmittableResult result : results) {
            if (result instanceof SubmittableMatch) {
                matchSubmission.add((SubmittableMatch) result);
            } else if (result instanceof SubmittableNoMatch) {
                noMatchSubmission.add((SubmittableNoMatch) result);
            }
        }
        // Both submit calls run on every pass, even when a list is empty, and matches go before
        // no-matches.
        submitter.gateway.submitMatches(matchSubmission);
        submitter.gateway.submitNoMatches(noMatchSubmission);
    }
}

package com.sytavio.android.lite.store.result;

import com.sytavio.android.lite.store.SubmittableResult;

/**
 * Records and tags once per start; the result holder hears how it ends.
 */
public interface Tagger {

    void reset();

    /**
     * The holder receives SubmittableResult values, such as a match or a no-match.
     */
    void setResultHolder(ResultHolder<SubmittableResult> resultHolder);

    void start();

    boolean stop();

    boolean isRunning();
}

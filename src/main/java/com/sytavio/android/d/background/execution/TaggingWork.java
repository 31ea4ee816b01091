package com.sytavio.android.d.background.execution;

import java.util.concurrent.Callable;

/**
 * One tagging attempt; a failure surfaces as an interruption.
 */
public interface TaggingWork extends Callable<Object> {

    /**
     * Narrowed so that no checked exception other than InterruptedException can escape.
     */
    @Override
    Object call() throws InterruptedException;
}

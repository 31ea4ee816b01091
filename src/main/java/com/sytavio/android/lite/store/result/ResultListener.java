package com.sytavio.android.lite.store.result;

/**
 * A holder that listens to outcomes of any type.
 */
public abstract class ResultListener extends ResultHolder.DefaultResultHolder<Object> {
}

/*
 * Fans each lifecycle call out to an array of holders so that several listeners hear one task; the
 * ? super T bound lets a ResultListener over Object join a chain of any type.
 */
package com.sytavio.android.lite.store.result;

/**
 * Passes every call on to each holder, in the order given.
 */
public final class ResultChain<T> implements ResultHolder<T> {
    /**
     * Held as passed. An empty array makes every call do nothing, and a holder that throws stops
     * the loop, so the holders after it miss that call.
     */
    private final ResultHolder<? super T>[] holders;

    @SafeVarargs
    public ResultChain(ResultHolder<? super T>... holders) {
        this.holders = holders;
    }

    @Override
    public final void onStarted() {
        for (ResultHolder<? super T> holder : holders) {
            holder.onStarted();
        }
    }

    @Override
    public final void onStopped() {
        for (ResultHolder<? super T> holder : holders) {
            holder.onStopped();
        }
    }

    @Override
    public final void onSuccess(T result) {
        for (ResultHolder<? super T> holder : holders) {
            holder.onSuccess(result);
        }
    }

    @Override
    public final void onError(Throwable e) {
        for (ResultHolder<? super T> holder : holders) {
            holder.onError(e);
        }
    }

    @Override
    public final void onCancel() {
        for (ResultHolder<? super T> holder : holders) {
            holder.onCancel();
        }
    }
}

package com.sytavio.android.lite.store.result;

/**
 * Told when a task starts and stops and how it ends: with a result, an error or a cancel.
 */
public interface ResultHolder<T> {

    void onStarted();

    void onStopped();

    void onSuccess(T result);

    void onError(Throwable e);

    void onCancel();

    /**
     * Ignores every call; subclasses override the ones they need.
     */
    class DefaultResultHolder<T> implements ResultHolder<T> {

        /**
         * Every body is empty, so a subclass can override any single method without calling super.
         */
        @Override
        public void onStarted() {
        }

        @Override
        public void onStopped() {
        }

        @Override
        public void onSuccess(T result) {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onCancel() {
        }
    }
}

package com.sytavio.android.d.background.execution;

import com.sytavio.android.lite.store.result.ResultHolder;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * T only ties submitted callables to their holders; the runner keeps nothing but the executor.
 */
public final class TaskRunner<T> {
    public final ExecutorService executor;

    public TaskRunner(ExecutorService executor) {
        this.executor = executor;
    }

    /**
     * Runs the callable and reports its outcome to the holder from another task of the runner, so
     * a holder that stops the tagger (which interrupts this task) does not interrupt the holders
     * after it. An interruption (the task was cancelled) is reported as a cancel.
     */
    public static final class SubmittedTask<T> implements Runnable {
        private final TaskRunner<T> runner;
        private final Callable<T> callable;
        private final ResultHolder<T> holder;

        public SubmittedTask(TaskRunner<T> runner, Callable<T> callable, ResultHolder<T> holder) {
            this.runner = runner;
            this.callable = callable;
            this.holder = holder;
        }

        @Override
        public final void run() {
            try {
                T result = callable.call();
                // The result is captured first, so the holder runs on a separate task and an
                // interrupt of this one cannot reach it.
                runner.executor.execute(() -> holder.onSuccess(result));
            } catch (InterruptedException e) {
                runner.executor.execute(holder::onCancel);
            } catch (Exception e) {
                runner.executor.execute(() -> holder.onError(e));
            }
        }
    }
}

/*
 * Runs one tagging session at a time. start sets the worker's recording flag, submits its
 * recording loop, and submits a TagCallable over the producer to the task runner along with the
 * current result holder. stop clears the flag, stops and releases the recorder under its lock, and
 * cancels the pending task. setResultHolder should be called before start; otherwise the task
 * reports to the no-op holder. The running flag turns repeated start or stop calls into no-ops.
 */
package com.sytavio.android.lite.device.tagging;

import com.sytavio.android.lite.store.SubmittableResult;
import com.sytavio.android.lite.store.result.ResultChain;
import com.sytavio.android.lite.store.result.ResultHolder;
import com.sytavio.android.lite.store.result.ResultListener;
import com.sytavio.android.lite.store.result.Tagger;
import com.sytavio.android.d.background.BackgroundWorker;
import com.sytavio.android.d.background.execution.TaskRunner;

import java.util.concurrent.Future;

public final class TaggingScheduler implements Tagger {
    /**
     * Shared placeholder so that resultHolder is never null before setResultHolder is called or
     * after reset.
     */
    private static final ResultHolder<SubmittableResult> noOpHolder = new ResultHolder.DefaultResultHolder<>();
    private final ResultHolder<SubmittableResult> startHolder;
    private final ResultHolder<SubmittableResult> finishHolder;
    private boolean running;
    private ResultHolder<SubmittableResult> resultHolder = noOpHolder;
    private final BackgroundWorker backgroundWorker;
    private final TaskRunner<SubmittableResult> taskRunner;
    private final TagProducer producer;
    /**
     * Assigned by start. stop reads it only while running is true, and only start sets running, so
     * it is non-null there.
     */
    private Future<?> pendingTask;

    public TaggingScheduler(BackgroundWorker backgroundWorker, TaskRunner<SubmittableResult> taskRunner,
                            TagProducer producer, ResultHolder<SubmittableResult> startHolder,
                            ResultHolder<SubmittableResult> finishHolder) {
        this.backgroundWorker = backgroundWorker;
        this.taskRunner = taskRunner;
        this.producer = producer;
        this.startHolder = startHolder;
        this.finishHolder = finishHolder;
    }

    @Override
    public final void reset() {
        this.resultHolder = noOpHolder;
    }

    @Override
    public final void setResultHolder(ResultHolder<SubmittableResult> resultHolder) {
        // Order of the chain: the start holder, then the session-ending listener, then the
        // caller's holder, then the finish holder. Any outcome therefore tears the session down
        // before the caller and the finish holder are told.
        this.resultHolder = new ResultChain(this.startHolder, new StopOnResult(), resultHolder, this.finishHolder);
    }

    /**
     * Ends the session as soon as the task reports success, error or cancel. Because stop returns
     * false once running is cleared, a second stop from here or from a caller does nothing.
     */
    private final class StopOnResult extends ResultListener {
        private StopOnResult() {
        }

        @Override
        public final void onSuccess(Object result) {
            TaggingScheduler.this.stop();
        }

        @Override
        public final void onError(Throwable e) {
            TaggingScheduler.this.stop();
        }

        @Override
        public final void onCancel() {
            TaggingScheduler.this.stop();
        }
    }

    @Override
    public final void start() {
        if (!running) {
            running = true;
            // Start the worker's recording loop, then submit the tagging task
            BackgroundWorker worker = this.backgroundWorker;
            worker.recording = true;
            worker.executor.submit(new BackgroundWorker.RecordingLoop(worker));
            TagProducer.TagCallable tagCallable = new TagProducer.TagCallable(this.producer);
            TaskRunner<SubmittableResult> runner = this.taskRunner;
            // The task captures the holder that is current at this moment, so a later
            // setResultHolder or reset does not redirect an already running task.
            pendingTask = runner.executor.submit(new TaskRunner.SubmittedTask(runner, tagCallable, this.resultHolder));
            resultHolder.onStarted();
        }
    }

    @Override
    public final boolean stop() {
        if (!running) {
            return false;
        }
        running = false;
        BackgroundWorker worker = this.backgroundWorker;
        // The flag is cleared and the recorder is released while holding the recorder's monitor.
        // Code that synchronizes on the same recorder sees either the full teardown or none of it.
        synchronized (worker.recorder) {
            worker.recording = false;
            worker.recorder.stop();
            worker.recorder.release();
        }
        Future<?> future = pendingTask;
        // cancel(true) interrupts the thread running the task if it has already started.
        if (!future.isDone() && !future.isCancelled()) {
            future.cancel(true);
        }
        resultHolder.onStopped();
        return true;
    }

    @Override
    public final boolean isRunning() {
        return running;
    }
}

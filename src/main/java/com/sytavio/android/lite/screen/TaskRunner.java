package com.sytavio.android.lite.screen;

import android.content.pm.PackageManager;
import android.util.Log;

import com.sytavio.android.lite.cache.ApplicationHolder;

import java.util.concurrent.Callable;

/**
 * Runs a task that needs a permission, at once and only when the permission is held.
 */
public final class TaskRunner<T> {
    private final Callable<T> task;
    /** Tags the log line of a failed task. */
    private final String name;

    public TaskRunner(Callable<T> task, String name) {
        this.task = task;
        this.name = name;
    }

    public final void requestPermission(String permission) {
        // Nothing is requested here. Without the permission the task is skipped, not queued.
        if (ApplicationHolder.application.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            try {
                task.call();
            } catch (Exception e) {
                // A failing task is logged under name and not rethrown.
                Log.e(name, "Task failed", e);
            }
        }
    }
}

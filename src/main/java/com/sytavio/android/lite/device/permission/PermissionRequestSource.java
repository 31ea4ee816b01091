package com.sytavio.android.lite.device.permission;

import android.app.Activity;
import android.os.Process;

import com.sytavio.android.lite.permission.prefs.PermissionChecker;

/**
 * Asks the system about runtime permissions on behalf of an activity; the answer to a request
 * arrives in the activity's onRequestPermissionsResult.
 */
public final class PermissionRequestSource implements PermissionChecker {
    /**
     * Every request from this class uses this code, and the activity gets it back in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 1;

    private final Activity activity;

    public PermissionRequestSource(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final int checkPermission(String permission) {
        // Unlike checkSelfPermission this also exists before Android 6.0, where callers check it
        // before they look at the version.
        return activity.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /**
     * Activity has had both this method and requestPermissions only since Android 6.0.
     */
    @Override
    public final boolean shouldShowRationale(String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public final void requestPermissions(String[] permissions) {
        activity.requestPermissions(permissions, REQUEST_CODE);
    }
}

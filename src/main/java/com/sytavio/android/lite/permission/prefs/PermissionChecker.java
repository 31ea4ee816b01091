/*
 * Contract for checking, explaining and requesting runtime permissions, which
 * PermissionRequestSource implements over an Activity.
 */
package com.sytavio.android.lite.permission.prefs;

public interface PermissionChecker {
    int checkPermission(String permission);

    boolean shouldShowRationale(String permission);

    void requestPermissions(String[] permissions);
}

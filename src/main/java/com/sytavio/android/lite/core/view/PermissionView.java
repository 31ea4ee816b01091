package com.sytavio.android.lite.core.view;

import com.sytavio.android.lite.permission.prefs.DialogRationale;
import com.sytavio.android.lite.permission.prefs.FullscreenRationale;

/**
 * The screen side of a permission request, driven by ResultHandler.
 */
public interface PermissionView {
    void setGrantedResult();

    void finishScreen();

    void markResultPending();

    /**
     * Called just before the system is asked for the permission.
     */
    void onPermissionRequest();

    /**
     * Each rationale form has its own content type, so each gets its own method.
     */
    void showDialogRationale(DialogRationale dialogRationale);

    void showFullscreenRationale(FullscreenRationale fullscreenRationale);
}

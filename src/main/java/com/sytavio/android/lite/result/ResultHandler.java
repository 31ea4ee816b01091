/*
 * Holds everything needed to handle one permission request as public final fields set once in the
 * constructor. These are the view, the checker, the denied-forever store, the permission name, the
 * result mode and the rationale sources. submit is the only behaviour here: it notifies the view
 * and then asks the checker for that single permission.
 */
package com.sytavio.android.lite.result;

import com.sytavio.common.function.ValueResolver;
import com.sytavio.android.lite.core.view.PermissionView;
import com.sytavio.android.lite.permission.prefs.DeniedForeverStore;
import com.sytavio.android.lite.permission.prefs.DialogRationale;
import com.sytavio.android.lite.permission.prefs.FullscreenRationale;
import com.sytavio.android.lite.permission.prefs.PermissionChecker;

public final class ResultHandler {

    /**
     * Names the two result modes. The handler stores the chosen one but does not act on it in this
     * class.
     */
    public enum ResultMode {
        ACTIVITY_RESULT, NOTHING
    }

    public final PermissionView view;
    public final PermissionChecker permissionChecker;

    public final DeniedForeverStore deniedStore;

    public final String permission;
    public final boolean fullscreenRationaleEnabled;
    public final ResultMode mode;

    public final DialogRationale dialogRationale;
    /**
     * Resolves a FullscreenRationale from a String. It is kept alongside the flag that says
     * whether fullscreen rationales are enabled.
     */
    public final ValueResolver<String, FullscreenRationale> rationaleProvider;

    public ResultHandler(PermissionView view,
                         PermissionChecker permissionChecker, DeniedForeverStore deniedStore,
                         String permission, ResultMode mode,
                         DialogRationale dialogRationale,
                         boolean fullscreenRationaleEnabled, ValueResolver<String, FullscreenRationale> rationaleProvider) {
        this.view = view;
        this.permissionChecker = permissionChecker;
        this.deniedStore = deniedStore;
        this.permission = permission;
        this.dialogRationale = dialogRationale;
        this.fullscreenRationaleEnabled = fullscreenRationaleEnabled;
        this.mode = mode;
        this.rationaleProvider = rationaleProvider;
    }

    public final void submit() {
        // The view is told first, so it hears of the request before the checker is called.
        view.onPermissionRequest();
        // Only one permission is ever requested per handler.
        permissionChecker.requestPermissions(new String[]{permission});
    }
}

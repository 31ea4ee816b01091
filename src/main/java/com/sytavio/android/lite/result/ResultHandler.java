package com.sytavio.android.lite.result;

import com.sytavio.common.function.ValueResolver;
import com.sytavio.android.lite.core.view.PermissionView;
import com.sytavio.android.lite.permission.prefs.DeniedForeverStore;
import com.sytavio.android.lite.permission.prefs.DialogRationale;
import com.sytavio.android.lite.permission.prefs.FullscreenRationale;
import com.sytavio.android.lite.permission.prefs.PermissionChecker;

/**
 * Holds everything needed to request one permission and respond to the result; fields are public
 * and final, so collaborators read them directly.
 */
public final class ResultHandler {

    /**
     * ACTIVITY_RESULT and NOTHING select what follows the request; this class only stores the
     * choice.
     */
    public enum ResultMode {
        ACTIVITY_RESULT, NOTHING
    }

    public final PermissionView session;
    public final PermissionChecker submitter;

    public final DeniedForeverStore deniedStore;

    public final String key;
    public final boolean enabled;
    public final ResultMode mode;

    public final DialogRationale config;
    public final ValueResolver<String, FullscreenRationale> results;

    public ResultHandler(PermissionView session,
                         PermissionChecker submitter, DeniedForeverStore deniedStore,
                         String key, ResultMode mode,
                         DialogRationale config,
                         boolean enabled, ValueResolver<String, FullscreenRationale> results) {
        this.session = session;
        this.submitter = submitter;
        this.deniedStore = deniedStore;
        this.key = key;
        this.config = config;
        this.enabled = enabled;
        this.mode = mode;
        this.results = results;
    }

    /**
     * The view is told first, so it can react before the permission request starts.
     */
    public final void submit() {
        session.onPermissionRequest();
        // Only one permission is ever requested per handler, the one named by key.
        submitter.requestPermissions(new String[]{key});
    }
}

/*
 * Maps a permission name to the rationale shown for it. RECORD_AUDIO yields a FullscreenRationale
 * built from the microphone title, message and icon resources, and every other name yields null.
 */
package com.sytavio.android.lite.device.permission;

import android.content.Context;

import com.sytavio.common.function.ValueResolver;
import com.sytavio.android.lite.permission.prefs.FullscreenRationale;
import com.vvproduction.vpay.R;

public final class PermissionRationaleProvider implements ValueResolver {
    private final Context context;

    public PermissionRationaleProvider(Context context) {
        this.context = context;
    }

    @Override
    public final Object resolve(Object permission) {
        // The argument is cast to String, so a non-String throws ClassCastException, and a null
        // throws NullPointerException in the string switch.
        switch ((String) permission) {
            default: return null;
            case "android.permission.RECORD_AUDIO":
                FullscreenRationale.PermissionRationaleBuilder permissionRationaleBuilder =
                        new FullscreenRationale.PermissionRationaleBuilder();
                permissionRationaleBuilder.title = context.getString(R.string.permission_mic_rationale_fullscreen_title);
                permissionRationaleBuilder.message = context.getString(R.string.permission_mic_rationale_fullscreen_msg);
                permissionRationaleBuilder.iconResId = R.drawable.ic_blocked_mic;
                return new FullscreenRationale(permissionRationaleBuilder);
        }
    }
}

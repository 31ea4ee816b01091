package com.sytavio.android.lite.cache;

/**
 * The system settings that the screens follow.
 */
public final class Settings {
    public static Settings provideSettings() {
        return new Settings();
    }

    /** False when animations are turned off in the system settings (animator duration scale 0). */
    public final boolean isAnimationsEnabled() {
        // A missing setting reads as 1, so animations count as enabled.
        return android.provider.Settings.Global.getFloat(ApplicationHolder.application.getContentResolver(),
                android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f) != 0.0f;
    }
}

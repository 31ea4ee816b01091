package com.sytavio.android.logging;

/**
 * Holds the settings registered at application start and logs through them.
 */
public final class SettingsRegistry {
    /**
     * Volatile, so a provider registered on one thread is seen by logging on any other.
     */
    private static volatile SettingsProvider settings;

    public static void register(SettingsProvider provider) {
        settings = provider;
    }

    public static void logError(Object tag, String message, Throwable throwable) {
        // Logs under the simple class name of the tag, not the tag itself.
        settings.get(SettingKey.E).log(SettingKey.E, tag.getClass().getSimpleName(), message, throwable);
    }
}

package com.sytavio.android.logging;

/**
 * Gives the setting value for a level, or null when it has none for that level.
 */
public interface SettingsProvider {
    /**
     * SettingsRegistry asks this with SettingKey.E for every logged error.
     */
    SettingValue get(SettingKey level);
}

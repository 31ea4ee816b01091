/*
 * Looks each level up in the given EnumMap, used as passed; a level with no entry yields null,
 * which lets SettingsChain fall back to earlier providers.
 */
package com.sytavio.android.logging;

import java.util.EnumMap;

public final class EnumSettingsProvider implements SettingsProvider {
    private final EnumMap<SettingKey, SettingValue> settings;

    public EnumSettingsProvider(EnumMap<SettingKey, SettingValue> settings) {
        this.settings = settings;
    }

    @Override
    public final SettingValue get(SettingKey level) {
        return this.settings.get(level);
    }
}

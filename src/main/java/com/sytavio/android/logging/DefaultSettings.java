/*
 * Maps every log level to the single DefaultSettingValue, so no level is dropped.
 */
package com.sytavio.android.logging;

public final class DefaultSettings implements SettingsProvider {
    @Override
    public final SettingValue get(SettingKey level) {
        return DefaultSettingValue.INSTANCE;
    }
}

package com.sytavio.android.logging;

/**
 * A provider later in the chain overrides the ones before it for the levels it has a value for.
 */
public final class SettingsChain implements SettingsProvider {
    private final SettingsProvider[] providers;

    public SettingsChain(SettingsProvider[] providers) {
        this.providers = providers;
    }

    @Override
    public final SettingValue get(SettingKey level) {
        SettingValue value = null;
        // Every provider is asked, even after a hit. The last non-null value wins, and the result
        // is null if no provider has one.
        for (SettingsProvider provider : this.providers) {
            SettingValue override = provider.get(level);
            if (override != null) {
                value = override;
            }
        }
        return value;
    }
}

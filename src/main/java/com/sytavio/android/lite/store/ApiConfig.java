/*
 * Keeps server configuration and credentials in a key-value store and builds endpoint URLs from
 * them. saveConfig writes the app version, the tag and beacon templates, and the sampling bounds.
 * isConfigured needs an inid, an auth token and a stored version equal to "1.1.0", so a different
 * app version forces reconfiguration. clearConfig removes those three keys only. The URL getters
 * fill {inid}, {tagid}, {devicemodel} and {appversion} placeholders, using "unknown" when no inid
 * is stored.
 */
package com.sytavio.android.lite.store;

import com.sytavio.common.net.UrlUtils;
import com.sytavio.common.text.StringUtils;

import java.net.URL;

public final class ApiConfig implements ConfigSource {
    private final KeyValueStore preferences;
    private final ClientInfo clientInfo;

    public ApiConfig(KeyValueStore preferences, ClientInfo clientInfo) {
        this.preferences = preferences;
        this.clientInfo = clientInfo;
    }

    @Override
    public final void saveConfig(ConfigValues values) {
        // Stamping the version here is what later lets isConfigured return true; it must match the
        // literal compared there.
        this.preferences.put("last_configured_app_version", "1.1.0");
        this.preferences.put("apis_tag_href", values.tagHref);
        this.preferences.put("apis_tag_min_sample_ms", values.tagMinSampleMs);
        this.preferences.put("apis_tag_max_sample_ms", values.tagMaxSampleMs);
        this.preferences.put("apis_beacon_href", values.beaconHref);
    }

    @Override
    public final void setInid(String inid) {
        this.preferences.put("inid", inid);
    }

    @Override
    public final boolean isConfigured() {
        return this.preferences.contains("inid")
                && this.preferences.contains("auth_token")
                && "1.1.0".equals(this.preferences.getString("last_configured_app_version"));
    }

    @Override
    public final String getInid() {
        return this.preferences.getString("inid");
    }

    @Override
    public final void setAuthToken(String authToken) {
        this.preferences.put("auth_token", authToken);
    }

    @Override
    public final String getAuthToken() {
        return this.preferences.getString("auth_token");
    }

    @Override
    public final URL getTagUrl(String tagId) {
        // E.g. a template ".../{inid}/tag/{tagid}" with inid "abc" and tagId "t1" gives
        // ".../abc/tag/t1". A null tagId makes String.replace throw NullPointerException.
        return UrlUtils.toUrl(this.preferences.getString("apis_tag_href")
                .replace("{inid}", this.getInidOrUnknown())
                .replace("{tagid}", tagId));
    }

    private String getInidOrUnknown() {
        String inid = this.getInid();
        return inid == null ? "unknown" : inid;
    }

    @Override
    public final URL getRegisterUrl() {
        // Neither "baseAuthUrl" here nor "baseUrl" below is written by this class, so both must
        // already be in the store.
        return UrlUtils.toUrl(this.preferences.getString("baseAuthUrl") + "/auth/v1/register");
    }

    @Override
    public final URL getConfigureUrl() {
        return UrlUtils.toUrl(this.preferences.getString("baseUrl") + "/configuration/v1/configure");
    }

    @Override
    public final int getTagMinSampleMs() {
        return this.preferences.getInt("apis_tag_min_sample_ms");
    }

    @Override
    public final int getTagMaxSampleMs() {
        return this.preferences.getInt("apis_tag_max_sample_ms");
    }

    @Override
    public final URL getBeaconUrl() {
        String beaconUrl;
        String href = this.preferences.getString("apis_beacon_href");

        // Falls back to a placeholder template with only the app version filled in, so a beacon
        // URL can be built before any configuration is saved.
        if (!StringUtils.isNotEmpty(href)) {
            href = "https://beacon.example/lite/{appversion}/xx/XX/android/unconfigured/beacon/00000000-0000-0000-0000-000000000000/"
                    .replace("{appversion}", "1.1.0");
        }

        beaconUrl = href;
        // The fallback template has no {devicemodel} or {inid} markers, so these replacements only
        // change a configured template. The model comes from ClientInfo, e.g. BRAND_MODEL from
        // DeviceInfo.
        return UrlUtils.toUrl(beaconUrl
                .replace("{devicemodel}", this.clientInfo.getDeviceModel())
                .replace("{inid}", this.getInidOrUnknown()));
    }

    @Override
    public final void clearConfig() {
        // The tag and beacon templates and the sampling bounds are kept; only the keys
        // isConfigured checks are removed, which makes it return false.
        this.preferences.remove("inid");
        this.preferences.remove("auth_token");
        this.preferences.remove("last_configured_app_version");
    }
}

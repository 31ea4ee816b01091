/*
 * Supplies client details for ClientInfo from the platform. The time zone ID is captured once,
 * when the class loads. The SIM operator, SIM country and locale are captured when the object is
 * constructed. Build data and the clock are read on every call. The application must provide the
 * telephony system service.
 */
package com.sytavio.android.lite.device;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.sytavio.common.text.StringUtils;
import com.sytavio.android.lite.store.ClientInfo;

import java.util.Calendar;
import java.util.Locale;

public final class DeviceInfo implements ClientInfo {
    /**
     * Read once per process, so a later change to the device time zone is not reflected until the
     * class is loaded again.
     */
    private static final String timeZoneId = Calendar.getInstance().getTimeZone().getID();
    private final String simCountry;
    private final String simOperator;
    private final Locale locale;

    public DeviceInfo(Application application) {
        TelephonyManager telephonyManager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        // Operator and country are read only when the SIM is ready; otherwise both stay null and
        // the MCC/MNC getters return null.
        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            this.simOperator = telephonyManager.getSimOperator();
            this.simCountry = telephonyManager.getSimCountryIso();
        } else {
            this.simOperator = null;
            this.simCountry = null;
        }
        // Snapshot taken at construction; a later change to the system locale is not seen by this
        // instance.
        this.locale = Locale.getDefault();
    }

    @Override
    public final String getTimeZoneId() {
        return timeZoneId;
    }

    @Override
    public final long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public final String getAppVersion() {
        // Must stay equal to the version string ApiConfig stores and compares in isConfigured.
        return "1.1.0";
    }

    @Override
    public final String getPlatform() {
        return "LITE";
    }

    @Override
    public final int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public final String getDeviceModel() {
        return Build.BRAND + "_" + Build.MODEL;
    }

    @Override
    public final String getLocaleTag() {
        // Joins language and country, e.g. "en" and "US" give "en-US"; an empty country gives
        // "en-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    @Override
    public final String getMcc() {
        // The operator code is split after three characters into MCC and MNC, e.g. "310260" gives
        // MCC "310" and MNC "260"; a null or empty code gives null for both.
        return StringUtils.isNotEmpty(simOperator) ? simOperator.substring(0, 3) : null;
    }

    @Override
    public final String getMnc() {
        return StringUtils.isNotEmpty(simOperator) ? simOperator.substring(3) : null;
    }

    @Override
    public final String getSimCountry() {
        return simCountry;
    }
}

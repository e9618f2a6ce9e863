/*
 * Gathers device identity strings from Build constants and the TelephonyManager. Every getter
 * returns a String, and the device id falls back to an empty string rather than null or an
 * exception.
 */
package com.garvarex.teacher.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Device details sent to the server with registration and login.
 */
public class PhoneInfo {

    /**
     * Kept for the instance's lifetime and used only by getIMEI. An Activity passed here stays
     * referenced as long as the PhoneInfo does.
     */
    private Context mContext;

    public PhoneInfo(Context context) {
        mContext = context;
    }

    /**
     * Brand and model joined by "_", e.g. "Xiaomi_MI 8".
     */
    public String getBrandAndModel() {
        return Build.BRAND + "_" + Build.MODEL;
    }

    public String getOS() {
        return "Android";
    }

    /**
     * The Android release, e.g. "9".
     */
    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The device id, or "" when there is none or the system refuses it (newer Android versions
     * give it to privileged apps only).
     */
    public String getIMEI() {
        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getSystemService can return null, which is treated the same as a missing id.
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}

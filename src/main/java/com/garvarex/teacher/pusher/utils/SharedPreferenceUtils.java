package com.garvarex.teacher.pusher.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Live-push settings kept in their own preferences file, so the push screen finds the values the
 * set-up screen chose.
 */
public class SharedPreferenceUtils {

    private static final String FILE_NAME = "livepush_settings";

    private static SharedPreferences.Editor edit(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
    }

    public static void setMinBit(Context context, int minBit) {
        edit(context).putInt("min_bit", minBit).apply();
    }

    public static void setTargetBit(Context context, int targetBit) {
        edit(context).putInt("target_bit", targetBit).apply();
    }

    public static void setDisplayFit(Context context, int displayMode) {
        edit(context).putInt("display_fit", displayMode).apply();
    }

    public static void setPushMirror(Context context, boolean mirror) {
        edit(context).putBoolean("push_mirror", mirror).apply();
    }

    public static void setPreviewMirror(Context context, boolean mirror) {
        edit(context).putBoolean("preview_mirror", mirror).apply();
    }

    public static void setAutofocus(Context context, boolean autofocus) {
        edit(context).putBoolean("autofocus", autofocus).apply();
    }

    public static void setBeautyOn(Context context, boolean beautyOn) {
        edit(context).putBoolean("beauty_on", beautyOn).apply();
    }
}

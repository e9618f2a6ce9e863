/*
 * Checks runtime phone permissions for an Activity. The read check only reports, while the call
 * check also starts a system request whose answer arrives asynchronously, so callers act on false
 * and retry from the result callback.
 */
package com.garvarex.teacher.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks.
 */
public class PermissionUtils {

    /**
     * Whether READ_PHONE_STATE is granted. Nothing is requested.
     */
    public static boolean isReadPhonePermission(Activity activity) {
        // The state is read and returned as it is; no dialog is shown and no callback follows.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether CALL_PHONE is granted. When it is not, it is requested with requestCode, so the
     * answer arrives in the activity's onRequestPermissionsResult, and false is returned.
     */
    public static boolean isCallPhonePermission(Activity activity, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Runs every time the permission is missing, so repeated calls repeat the request. The
        // same requestCode has to be matched in the result callback.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, requestCode);
        return false;
    }
}

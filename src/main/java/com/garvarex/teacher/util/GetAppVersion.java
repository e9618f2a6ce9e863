/*
 * Reads this package's versionName from PackageManager. A missing name or a failed lookup becomes
 * an empty string, so callers such as UpdateManager.isNewer never receive null.
 */
package com.garvarex.teacher.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's own version name.
 */
public class GetAppVersion {

    /**
     * The versionName of this package, e.g. "1.2.0", or "" if the package cannot be read.
     */
    public static String getVersion(Context context) {
        try {
            String version = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}

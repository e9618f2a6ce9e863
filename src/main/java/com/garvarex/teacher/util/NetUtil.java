/*
 * Reports whether the device has a connected active network, using the system ConnectivityManager.
 */
package com.garvarex.teacher.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state check used before every request.
 */
public class NetUtil {

    /**
     * True when the active network is connected.
     */
    public static boolean hasNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, and that case counts as no network.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Info is null when there is no active network, for example in airplane mode. isConnected
        // reflects only the link state, not whether a server can be reached.
        return info != null && info.isConnected();
    }
}

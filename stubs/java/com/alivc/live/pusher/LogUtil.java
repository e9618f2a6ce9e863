// Stands in for com.alivc.live.pusher.LogUtil (Alivc live pusher SDK, not served by Maven Central;
// the real one streams through native encoders): SDK log switch.
package com.alivc.live.pusher;

public class LogUtil {

    private static boolean debug;

    public static void enalbeDebug() {
        // Flag only here; the SDK turns on debug logs.
        debug = true;
    }
}

package com.garvarex.teacher.pusher.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Resource copying for the live-push screen.
 */
public class Common {

    /**
     * The images the push configuration names: shown to viewers while the network is poor or the
     * push is paused, in portrait and landscape.
     */
    private static final String[] PUSH_IMAGES = {
            "poor_network.png", "poor_network_land.png", "background_push.png", "background_push_land.png"
    };

    /**
     * Copies the push images from assets/alivc_resource to external storage/alivc_resource.
     */
    public static void copyAsset(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), FileUtils.RESOURCE_DIR);
        for (String name : PUSH_IMAGES) {
            FileUtils.copyFile(context.getAssets(), FileUtils.RESOURCE_DIR + "/" + name, new File(dir, name));
        }
    }

    /**
     * Copies all live-push resources; see FileUtils.copyAll.
     */
    public static void copyAll(Context context) {
        FileUtils.copyAll(context);
    }
}

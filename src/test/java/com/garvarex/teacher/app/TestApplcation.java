package com.garvarex.teacher.app;

import com.facebook.soloader.SoLoader;

/**
 * The app's own Application for Robolectric: Fresco's SoLoader is put in its test mode first, since a JVM has no
 * native library folder; everything else runs as CustomApplcation does.
 */
public class TestApplcation extends CustomApplcation {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}

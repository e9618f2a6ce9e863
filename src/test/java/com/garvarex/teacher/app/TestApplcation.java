package com.garvarex.teacher.app;

import com.facebook.soloader.SoLoader;

import stubserver.TeacherServer;

/**
 * The app's own Application for Robolectric. Before it starts, the server stand-in runs on this machine and the
 * setting teacher.host points the app's URLs at it, and Fresco's SoLoader is put in its test mode, since a JVM has
 * no native library folder. Everything else runs as CustomApplcation does.
 */
public class TestApplcation extends CustomApplcation {
    public static TeacherServer server;

    @Override
    public void onCreate() {
        if (server == null) {
            server = TeacherServer.start(0);
            System.setProperty("teacher.host", "127.0.0.1:" + server.port());
        }
        SoLoader.setInTestMode();
        super.onCreate();
    }
}

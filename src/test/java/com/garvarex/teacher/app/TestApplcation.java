/*
 * Stands in as the application under test and resets the static state each new Robolectric process
 * inherits before running the real start-up.
 */
package com.garvarex.teacher.app;

import com.facebook.soloader.SoLoader;
import com.garvarex.teacher.jsbridge.JsToJumpUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;

import org.greenrobot.eventbus.EventBus;

import stubserver.TeacherServer;

/**
 * The app's own Application for Robolectric. Before it starts, the server stand-in runs on this machine and the
 * setting teacher.host points the app's URLs at it, and Fresco's SoLoader is put in its test mode, since a JVM has
 * no native library folder. Robolectric keeps static fields from test to test, so what a new process starts
 * with is set again: the screen lists, the links' cached preference store and the event bus (with the screens of
 * earlier tests subscribed to it) are emptied, and ButterKnife's click debouncer, whose static flag a tap clears
 * until the main looper runs again, is enabled. Everything else runs as CustomApplcation does.
 */
public class TestApplcation extends CustomApplcation {
    /**
     * Static, so it outlives a single test; tests read SMS codes from it through
     * TestApplcation.server.
     */
    public static TeacherServer server;

    @Override
    public void onCreate() {
        try {
            // Nulls EventBus's default instance, so the next getDefault() builds a fresh bus
            // without earlier tests' screens registered.
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
            java.lang.reflect.Field links = JsToJumpUtil.class.getDeclaredField("spUtil");
            links.setAccessible(true);
            links.set(null, null);
        } catch (ReflectiveOperationException e) {
            // Any failed reflective reset stops start-up rather than letting a test run with stale
            // statics.
            throw new IllegalStateException(e);
        }
        // Started only on the first onCreate; every later test reuses the same server and the same
        // teacher.host value.
        if (server == null) {
            server = TeacherServer.start(0);
            System.setProperty("teacher.host", "127.0.0.1:" + server.port());
        }
        SharePreferenceUtil.tempActivity.clear();
        SharePreferenceUtil.findPwdActivity.clear();
        SharePreferenceUtil.loginActivity.clear();
        SharePreferenceUtil.renzhengActivity.clear();
        SharePreferenceUtil.modifyPhoneActivity.clear();
        // Put in test mode before super.onCreate, which runs CustomApplcation's own start-up after
        // it.
        SoLoader.setInTestMode();
        super.onCreate();
    }
}

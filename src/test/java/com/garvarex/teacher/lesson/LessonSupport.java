package com.garvarex.teacher.lesson;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.garvarex.teacher.R;
import com.garvarex.teacher.app.CustomApplcation;
import com.garvarex.teacher.model.User;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.util.SharePreferenceUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** What the Lesson tests share: the seeded teacher's login, the server called directly, the device's location, toasts. */
final class LessonSupport {
    static final String PHONE = "13800000001";

    private LessonSupport() {
    }

    /** Logs the seeded teacher in with the server and stores what MLogin_Activity stores. */
    static void login() throws Exception {
        JSONObject answer = post(HttpConstant.LOGINAPP, "phone=" + PHONE + "&password=123456", null);
        SharePreferenceUtil sp = CustomApplcation.getInstance().getSpUtil();
        sp.setOneyKey(answer.getString("token"));
        sp.setSessionId(answer.getString("sessionid"));
        sp.setUser(JSON.parseObject(answer.getString("obj"), User.class));
        sp.setPhone(PHONE);
    }

    /** Calls the server with the stored session, as the app's screens do (for setting up state and reading it back). */
    static JSONObject call(String url, String form) throws Exception {
        SharePreferenceUtil sp = CustomApplcation.getInstance().getSpUtil();
        return post(url, form, new String[]{sp.getOneyKey(), sp.getSessionId()});
    }

    private static JSONObject post(String url, String form, String[] session) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (session != null) {
            c.setRequestProperty("token", session[0]);
            c.setRequestProperty("sessionid", session[1]);
            c.setRequestProperty("loginWay", "2");
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        return JSON.parseObject(body.toString("UTF-8"));
    }

    static String enc(String v) throws Exception {
        return URLEncoder.encode(v, "UTF-8");
    }

    /** GPS on and location permission granted, as the punch and map screens require. */
    static void locationOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * A fix as the AMap location SDK reports it on a device, with the address it looks up over the network (which the
     * test machine cannot reach, so the SDK's own fixes come without one).
     */
    static AMapLocation fix() {
        AMapLocation loc = new AMapLocation("gps");
        loc.setErrorCode(0);
        loc.setLatitude(31.8204);
        loc.setLongitude(117.2272);
        loc.setCity("合肥市");
        loc.setDistrict("蜀山区");
        loc.setNumber("100号");
        loc.setStreet("黄山路");
        loc.setPoiName("");
        return loc;
    }

    /** The text of the latest toast, plain or CustomToast's own view. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        View v = t.getView();
        if (v != null && v.findViewById(R.id.tv_toast) != null) {
            return ((TextView) v.findViewById(R.id.tv_toast)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** ButterKnife's click guard is static and Robolectric does not reset it between tests. */
    static void butterKnifeClicksOn() throws Exception {
        Field f = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        f.setAccessible(true);
        f.setBoolean(null, true);
    }

    /** Waits out BaseActivity.isFastDoubleClick, which lets a tap through only 500 ms of real time after the last. */
    static void pause() throws InterruptedException {
        Thread.sleep(550);
    }

    /** The id of a lesson of classroom c1 in class today, punched in through the server if none is yet. */
    static String lessonInClass() throws Exception {
        com.alibaba.fastjson.JSONArray rows = call(HttpConstant.GET_TODAY_COURSE_LIST, "id=c1").getJSONArray("obj");
        for (int i = 0; i < rows.size(); i++) {
            if (rows.getJSONObject(i).getString("courseState").equals("1")) {
                return rows.getJSONObject(i).getString("id");
            }
        }
        for (int i = 0; i < rows.size(); i++) {
            if (rows.getJSONObject(i).getString("courseState").equals("0")) {
                String id = rows.getJSONObject(i).getString("id");
                call(HttpConstant.PUNCH_CARD, "classroomId=c1&classCourseId=" + id + "&punchCardAdress=" + enc("合肥市蜀山区黄山路100号")
                        + "&punchCardCoordinates=" + enc("(31.82,117.22)"));
                return id;
            }
        }
        throw new AssertionError("no lesson of c1 today: " + rows);
    }

    private static final java.util.List<android.app.Activity> opened = new java.util.ArrayList<>();

    /**
     * Records the screens this test opens. EventBus is one static instance for the whole JVM, so screens that
     * register in onCreate/onStart and are never destroyed would otherwise get the next tests' events.
     */
    static void watch() {
        opened.clear();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(android.app.Activity a, android.os.Bundle b) { opened.add(a); }
            @Override public void onActivityStarted(android.app.Activity a) { }
            @Override public void onActivityResumed(android.app.Activity a) { }
            @Override public void onActivityPaused(android.app.Activity a) { }
            @Override public void onActivityStopped(android.app.Activity a) { }
            @Override public void onActivitySaveInstanceState(android.app.Activity a, android.os.Bundle b) { }
            @Override public void onActivityDestroyed(android.app.Activity a) { }
        });
    }

    /** Takes this test's screens off EventBus. */
    static void release() {
        for (android.app.Activity a : opened) {
            if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(a)) {
                org.greenrobot.eventbus.EventBus.getDefault().unregister(a);
            }
        }
        opened.clear();
    }
}

package com.garvarex.teacher.home;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.app.CustomApplcation;
import com.garvarex.teacher.app.TestApplcation;
import com.garvarex.teacher.model.User;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.util.SharePreferenceUtil;

import java.lang.reflect.Field;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Logs a teacher in as MLogin_Activity does (token, session and user stored), and registers fresh ones. */
final class HomeLogin {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private HomeLogin() {
    }

    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> STARTED = new java.util.ArrayList<>();

    /** Builds and shows a screen that subscribes on the (static) EventBus; stopAll stops it after the test. */
    static <T extends android.app.Activity> T start(Class<T> type) {
        org.robolectric.android.controller.ActivityController<T> controller = org.robolectric.Robolectric.buildActivity(type).setup();
        STARTED.add(controller);
        return controller.get();
    }

    /** Stops the screens start() showed, so they leave the EventBus before the next test. */
    static void stopAll() {
        for (org.robolectric.android.controller.ActivityController<?> controller : STARTED) {
            controller.pause().stop();
        }
        STARTED.clear();
    }

    /** ButterKnife's debouncer keeps a static flag that Robolectric doesn't reset. */
    static void enableClicks() throws Exception {
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** The text of the latest CustomToast. */
    static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null : ((android.widget.TextView) toast.getView().findViewById(com.garvarex.teacher.R.id.tv_toast)).getText().toString();
    }

    static JSONObject post(String url, String token, String sessionid, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(url).post(form.build());
        if (token != null) {
            request.header("token", token).header("sessionid", sessionid).header("loginWay", "2");
        }
        return JSON.parseObject(HTTP.newCall(request.build()).execute().body().string());
    }

    static User as(String phone, String password) throws Exception {
        JSONObject answer = post(HttpConstant.LOGINAPP, "androidapiv1key", "0", "phone", phone, "password", password);
        return store(answer);
    }

    /** Registers a new (uncertified) teacher through the server, as the register screen does, and logs in. */
    static User fresh(String phone) throws Exception {
        JSONObject sent = post(HttpConstant.SEND_CODE, null, null, "phone", phone);
        String code = TestApplcation.server.smsCode(phone);
        JSONObject answer = post(HttpConstant.REGISTER, "androidapiv1key", sent.getString("sessionid"), "phone", phone,
                "yzm", code, "password", "123456", "formState", "0", "registrationWay", "2", "responsiblePeople", "2");
        return store(answer);
    }

    private static User store(JSONObject answer) {
        if (!answer.getBoolean("result")) {
            throw new AssertionError(answer.getString("message"));
        }
        SharePreferenceUtil sp = CustomApplcation.getInstance().getSpUtil();
        sp.setOneyKey(answer.getString("token"));
        sp.setSessionId(answer.getString("sessionid"));
        User user = JSON.parseObject(answer.getString("obj"), User.class);
        sp.setUser(user);
        return user;
    }
}

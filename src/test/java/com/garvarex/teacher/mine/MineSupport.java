package com.garvarex.teacher.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.Screens;
import com.garvarex.teacher.app.CustomApplcation;
import com.garvarex.teacher.app.TestApplcation;
import com.garvarex.teacher.model.User;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.util.SharePreferenceUtil;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Helpers of the Mine* tests: sign a teacher in as MLogin_Activity does, call the server, read the app's toast. */
final class MineSupport {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 9000));

    private MineSupport() {
    }

    /** A phone number no earlier test in this JVM used (prefix 1390005). */
    static String freshPhone() {
        return String.format("1390005%04d", NEXT.getAndIncrement() % 10000);
    }

    /** Logs in through LOGINAPP and stores token, session, user and phone as MLogin_Activity does. */
    static User login(String phone, String password) throws IOException {
        JSONObject out = post(HttpConstant.LOGINAPP, null, "phone", phone, "password", password);
        if (!out.getBooleanValue("result")) {
            throw new AssertionError(out.getString("message"));
        }
        SharePreferenceUtil sp = sp();
        sp.setOneyKey(out.getString("token"));
        sp.setSessionId(out.getString("sessionid"));
        User user = JSON.parseObject(out.getString("obj"), User.class);
        sp.setUser(user);
        sp.setPhone(phone);
        return user;
    }

    /** Registers a new teacher (password 123456) and logs in as that teacher. */
    static User newTeacher() throws IOException {
        String phone = freshPhone();
        JSONObject sent = post(HttpConstant.SEND_CODE, null, "phone", phone);
        JSONObject out = post(HttpConstant.REGISTER, sent.getString("sessionid"), "phone", phone,
                "yzm", TestApplcation.server.smsCode(phone), "password", "123456", "formState", "0",
                "registrationWay", "2", "responsiblePeople", "2");
        if (!out.getBooleanValue("result")) {
            throw new AssertionError(out.getString("message"));
        }
        return login(phone, "123456");
    }

    /** Posts a form with the stored token and session (or the given session id) and returns the parsed answer. */
    static JSONObject call(String url, String... params) throws IOException {
        return post(url, sp().getSessionId(), params);
    }

    private static JSONObject post(String url, String sessionid, String... params) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(url).post(form.build())
                .header("token", sp().getOneyKey()).header("loginWay", "2");
        if (sessionid != null) {
            request.header("sessionid", sessionid);
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    static SharePreferenceUtil sp() {
        return CustomApplcation.getInstance().getSpUtil();
    }

    /** The text of the latest CustomToast, or null. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return null;
        }
        TextView text = (TextView) toast.getView().findViewById(R.id.tv_toast);
        return text == null ? null : text.getText().toString();
    }

    /** ButterKnife's debouncer keeps a static flag across tests; clicks need it on. */
    static void clicksOn() throws Exception {
        java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Clicks the view and opens the screen it starts. */
    static Activity clickTo(Activity from, int id) throws Exception {
        // the screens ignore a tap within 500 ms of the last one
        Thread.sleep(600);
        from.findViewById(id).performClick();
        return Screens.next(from);
    }

    /** The started intent the activity leaves next, or null. */
    static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    static boolean shows(Activity activity, String text) {
        return Screens.texts(activity.getWindow().getDecorView()).contains(text);
    }

    static boolean visible(Activity activity, int id) {
        View v = activity.findViewById(id);
        return v != null && v.getVisibility() == View.VISIBLE;
    }
}

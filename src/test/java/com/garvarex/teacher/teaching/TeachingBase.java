package com.garvarex.teacher.teaching;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.Screens;
import com.garvarex.teacher.app.CustomApplcation;
import com.garvarex.teacher.app.TestApplcation;
import com.garvarex.teacher.model.User;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.util.SharePreferenceUtil;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** What the Teaching* tests share: the seeded teacher's login, a host for the fragments nothing hosts, view lookups. */
public abstract class TeachingBase {

    @Before
    public void clickable() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** Logs the seeded teacher in against the server and stores what MLogin_Activity stores. */
    static User login() throws Exception {
        return login("13800000001", "123456");
    }

    static User login(String phone, String password) throws Exception {
        Request request = new Request.Builder().url(HttpConstant.LOGINAPP)
                .post(new FormBody.Builder().add("phone", phone).add("password", password).build()).build();
        JSONObject out = JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string());
        SharePreferenceUtil spUtil = CustomApplcation.getInstance().getSpUtil();
        spUtil.setOneyKey(out.getString("token"));
        spUtil.setSessionId(out.getString("sessionid"));
        User user = JSON.parseObject(out.getString("obj"), User.class);
        spUtil.setUser(user);
        spUtil.setPhone(phone);
        return user;
    }

    /** Registers a new teacher (no classrooms, no students) with an unused phone of 1390004xxxx, and logs in as them. */
    static User newTeacher(String phone) throws Exception {
        OkHttpClient client = new OkHttpClient();
        Request send = new Request.Builder().url(HttpConstant.SEND_CODE)
                .post(new FormBody.Builder().add("phone", phone).build()).build();
        String smsSession = JSON.parseObject(client.newCall(send).execute().body().string()).getString("sessionid");
        Request register = new Request.Builder().url(HttpConstant.REGISTER).header("sessionid", smsSession)
                .post(new FormBody.Builder().add("phone", phone).add("yzm", TestApplcation.server.smsCode(phone))
                        .add("password", "123456").add("formState", "0").add("registrationWay", "2")
                        .add("responsiblePeople", "2").build()).build();
        client.newCall(register).execute().close();
        return login(phone, "123456");
    }

    /** Calls an endpoint as the stored session does, and returns the answer. */
    static JSONObject call(String url, String... params) throws Exception {
        SharePreferenceUtil spUtil = CustomApplcation.getInstance().getSpUtil();
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(url).header("token", spUtil.getOneyKey())
                .header("sessionid", spUtil.getSessionId()).post(form.build()).build();
        return JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    /** The text of the latest CustomToast, or null. */
    static String toast() {
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /** The visible views of a type under root. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /** The shown TextView whose text is exactly text. */
    static TextView text(View root, String text) {
        for (TextView v : views(root, TextView.class)) {
            if (v.getText().toString().equals(text)) {
                return v;
            }
        }
        throw new AssertionError("no text " + text + " in " + Screens.texts(root));
    }

    /** Waits for the next screen the activity starts, without opening it. */
    static Intent nextIntent(Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        Screens.until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Clicks the nearest view, from the shown text up, that listens for clicks. */
    static void tap(View root, String text) {
        View v = text(root, text);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        }
    }

    /** Stands in for the screens that host the fragments nothing in the app hosts: shows the fragment named in "fragment". */
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(android.R.id.custom);
            setContentView(frame);
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra("fragment"));
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();
        }
    }
}

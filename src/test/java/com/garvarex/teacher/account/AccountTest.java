package com.garvarex.teacher.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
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
import com.garvarex.teacher.ui.ClassroomTab_Activity;
import com.garvarex.teacher.ui.HomeTabActivity;
import com.garvarex.teacher.ui.MForget_Pwd_Activity;
import com.garvarex.teacher.ui.MForget_Pwd_Activity2;
import com.garvarex.teacher.ui.MLogin_Activity;
import com.garvarex.teacher.ui.MRegister_Activity;
import com.garvarex.teacher.ui.MainTabActivity;
import com.garvarex.teacher.ui.MyTab_Activity;
import com.garvarex.teacher.ui.TestTab_Activity;
import com.garvarex.teacher.ui.WelcomeActivity;
import com.garvarex.teacher.util.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The account jobs J2..J6: first-run guide, main tab frame, register, log in, reset password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 5000));

    @Before
    public void enableButterKnifeClicks() throws Exception {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    @Test
    public void welcomeShowsStartOnLastPageAndGoesToLogin() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = welcome.findViewById(R.id.viewpage);
        View start = welcome.findViewById(R.id.start_Button);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(MLogin_Activity.class, Screens.next(welcome).getClass());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void mainTabHasFourTabsEachStartingItsScreen() throws Exception {
        String phone = newPhone();
        signIn(register(phone, "abc123"));
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ShadowTabHost tabs = shadowOf(main.getTabHost());
        String[] tags = {"A_TAB", "B_TAB", "D_TAB", "C_TAB"};
        Class<?>[] screens = {HomeTabActivity.class, ClassroomTab_Activity.class, TestTab_Activity.class, MyTab_Activity.class};
        String[] shows = {"去认证", "课堂", "试讲", "账号：" + phone};
        for (int i = 0; i < tags.length; i++) {
            Intent intent = shadowOf(tabs.getSpecByTag(tags[i])).getContentAsIntent();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            Activity child = Screens.open(intent);
            String text = shows[i];
            Screens.until(() -> Screens.texts(child.getWindow().getDecorView()).contains(text));
            assertFalse(tags[i], child.isFinishing());
        }
        // The bottom buttons open the tab their label names.
        String[] labels = {"首页", "课堂", "我的", "试讲"};
        String[] opens = {"A_TAB", "B_TAB", "C_TAB", "D_TAB"};
        for (int i = 0; i < labels.length; i++) {
            findByText(main, labels[i]).performClick();
            Screens.until(() -> true);
            assertEquals(labels[i], opens[i], main.getTabHost().getCurrentTabTag());
        }
    }

    @Test
    public void registerFromLoginLandsOnMainTab() throws Exception {
        String phone = newPhone();
        MLogin_Activity login = Robolectric.buildActivity(MLogin_Activity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        Activity register = Screens.next(login);
        assertEquals(MRegister_Activity.class, register.getClass());
        type(register, R.id.et_reg_phone, phone);
        register.findViewById(R.id.btn_reg_send).performClick();
        Screens.until(() -> TestApplcation.server.smsCode(phone) != null && toast().equals("验证码已发送"));
        type(register, R.id.et_reg_code, TestApplcation.server.smsCode(phone));
        type(register, R.id.et_reg_pwd, "abc123");
        Thread.sleep(510);
        register.findViewById(R.id.btn_login).performClick();
        assertEquals(MainTabActivity.class, Screens.next(register).getClass());
        assertTrue(login.isFinishing());
        assertEquals(phone, sp().getUser().getPhone());
        assertTrue(sp().isLogin());
        assertTrue(post(HttpConstant.LOGINAPP, "", "phone", phone, "password", "abc123").getBoolean("result"));
    }

    @Test
    public void loginWithPhoneAndPasswordOpensMainTab() throws Exception {
        String phone = newPhone();
        register(phone, "abc123");
        MLogin_Activity login = Robolectric.buildActivity(MLogin_Activity.class).setup().get();
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pwd, "abc123");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(MainTabActivity.class, Screens.next(login).getClass());
        assertEquals(phone, sp().getUser().getPhone());
        assertTrue(sp().isLogin());
    }

    @Test
    public void forgotPasswordSetsANewOneInTwoSteps() throws Exception {
        String phone = newPhone();
        register(phone, "abc123");
        MLogin_Activity login = Robolectric.buildActivity(MLogin_Activity.class).setup().get();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        Activity step1 = Screens.next(login);
        assertEquals(MForget_Pwd_Activity.class, step1.getClass());
        type(step1, R.id.et_reg_phone, phone);
        step1.findViewById(R.id.btn_reg_send).performClick();
        Screens.until(() -> TestApplcation.server.smsCode(phone) != null && toast().equals("验证码已发送"));
        type(step1, R.id.et_reg_code, TestApplcation.server.smsCode(phone));
        Thread.sleep(510);
        step1.findViewById(R.id.btn_next).performClick();
        Activity step2 = Screens.next(step1);
        assertEquals(MForget_Pwd_Activity2.class, step2.getClass());
        type(step2, R.id.et_reg_pwd, "xyz789");
        type(step2, R.id.et_reg_pwd2, "xyz789");
        step2.findViewById(R.id.btn_login).performClick();
        Screens.until(step2::isFinishing);
        assertTrue(step1.isFinishing());
        assertEquals("密码修改成功", toast());
        assertTrue(post(HttpConstant.LOGINAPP, "", "phone", phone, "password", "xyz789").getBoolean("result"));
    }

    // ------------------------------------------------------------------ helpers for the Account tests

    /** A phone number no other test uses: 1390001xxxx. */
    static String newPhone() throws Exception {
        String phone;
        do {
            phone = String.format("1390001%04d", SEQ.incrementAndGet() % 10000);
        } while (!post(HttpConstant.CHECK_PHONE, "", "phone", phone).getBoolean("result"));
        return phone;
    }

    /** Registers a teacher on the server as the register screen does, and returns the answer. */
    static JSONObject register(String phone, String password) throws Exception {
        String sessionid = post(HttpConstant.SEND_CODE, "", "phone", phone).getString("sessionid");
        JSONObject out = post(HttpConstant.REGISTER, sessionid, "phone", phone, "yzm",
                TestApplcation.server.smsCode(phone), "password", password, "formState", "0");
        assertTrue(out.toJSONString(), out.getBoolean("result"));
        return out;
    }

    /** Stores what a successful login stores. */
    static void signIn(JSONObject answer) {
        sp().setOneyKey(answer.getString("token"));
        sp().setSessionId(answer.getString("sessionid"));
        sp().setUser(JSON.parseObject(answer.getString("obj"), User.class));
    }

    static JSONObject post(String url, String sessionid, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(url).header("sessionid", sessionid).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    static SharePreferenceUtil sp() {
        return CustomApplcation.getInstance().getSpUtil();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text of the latest CustomToast (it uses its own view), or "". */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    private static RadioButton findByText(Activity activity, String text) {
        for (int id : Arrays.asList(R.id.radio_button0, R.id.radio_button1, R.id.radio_button2, R.id.radio_button3)) {
            RadioButton button = activity.findViewById(id);
            if (text.equals(button.getText().toString())) {
                return button;
            }
        }
        throw new AssertionError("no bottom button labelled " + text);
    }
}

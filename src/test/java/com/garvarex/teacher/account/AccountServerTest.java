/*
 * Robolectric tests against the stub server. Some build a screen, type, tap, then wait with
 * Screens.until for the toast or screen change the answer causes. Others call the server through
 * Teachers to set up or check its state. Each test starts logged out unless it signs in.
 */
package com.garvarex.teacher.account;

import static com.garvarex.teacher.Teachers.newPhone;
import static com.garvarex.teacher.Teachers.post;
import static com.garvarex.teacher.Teachers.register;
import static com.garvarex.teacher.Teachers.serverAnswers;
import static com.garvarex.teacher.Teachers.signIn;
import static com.garvarex.teacher.Teachers.sp;
import static com.garvarex.teacher.Teachers.toast;
import static com.garvarex.teacher.account.AccountTest.PHONES;
import static com.garvarex.teacher.account.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.garvarex.teacher.R;
import com.garvarex.teacher.Screens;
import com.garvarex.teacher.model.User;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.ui.MForget_Pwd_Activity2;
import com.garvarex.teacher.ui.MLogin_Activity;
import com.garvarex.teacher.ui.MRegister_Activity;
import com.garvarex.teacher.ui.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the account jobs rest on: login state, input checks, server refusals and the 401 route to login. */
@RunWith(RobolectricTestRunner.class)
public class AccountServerTest {

    @Test
    public void loggedInOnlyOnceARealTokenIsStored() {
        // A fresh install holds no real token.
        assertFalse(sp().isLogin());
        // The default key counts as logged out, so only a token from the server makes isLogin
        // true.
        sp().setOneyKey("androidapiv1key");
        assertFalse(sp().isLogin());
        sp().setOneyKey("tk0123");
        assertTrue(sp().isLogin());
    }

    @Test
    public void homeButtonRefreshesFormStateWithAValidSession() throws Exception {
        // A new phone keeps this teacher apart from those of other tests.
        signIn(register(newPhone(PHONES), "abc123"));
        // The stored user says "approved"; the server still has the new teacher uncertified.
        User user = sp().getUser();
        user.setFormState("3");
        sp().setUser(user);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.radio_button0).performClick();
        // A stored message timestamp is the sign that the tap's request was answered and handled.
        Screens.until(() -> !sp().getMsgTimestamp().equals(""));
        // The server's "0" replaced the stored "3", and the screen stayed since the session was
        // good.
        assertEquals("0", sp().getUser().getFormState());
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void refusedSessionSendsTheScreenToLogin() throws Exception {
        // Logged out: the default key goes to an endpoint that needs a session, and the server answers 401.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.radio_button0).performClick();
        Activity login = Screens.next(main);
        assertEquals(MLogin_Activity.class, login.getClass());
        // The main screen finishes itself as it opens login.
        assertTrue(main.isFinishing());
        assertEquals("请先登录", toast());
        // Asked directly in the same logged-out state, the server gives 401 too, which ties the
        // route to the server's code.
        assertEquals("401", post(HttpConstant.GET_FORMSTATE).getString("code"));
    }

    @Test
    public void registerChecksInputsBeforeAndOnTheServer() throws Exception {
        MRegister_Activity register = Robolectric.buildActivity(MRegister_Activity.class).setup().get();
        View send = register.findViewById(R.id.btn_login);
        // Each row is phone, code, password and expected toast. The first bad field decides the
        // toast: a 10-digit phone, a 3-digit code, then a 5-character password.
        String[][] cases = {
                {"1390001000", "", "", "手机号格式不正确"},
                {"13900010000", "123", "", "验证码格式不正确"},
                {"13900010000", "1234", "abc12", "密码长度是（6-18位数字、字母）"},
        };
        for (String[] c : cases) {
            type(register, R.id.et_reg_phone, c[0]);
            type(register, R.id.et_reg_code, c[1]);
            type(register, R.id.et_reg_pwd, c[2]);
            // A second tap on the same screen within 500 ms would be dropped by the double-tap
            // guard.
            Screens.pauseBeforeNextTap();
            send.performClick();
            // These checks run before any request, so running the looper once is enough for the
            // toast.
            Screens.until(() -> true);
            assertEquals(c[3], toast());
        }
        // A well-formed code the server never sent: refused, the screen stays and the button works again.
        String phone = newPhone(PHONES);
        // The code field still holds "1234" from the last row, a valid format the server never
        // sent.
        type(register, R.id.et_reg_phone, phone);
        type(register, R.id.et_reg_pwd, "abc123");
        Screens.pauseBeforeNextTap();
        send.performClick();
        Screens.until(() -> toast().equals("验证码错误"));
        assertTrue(send.isEnabled());
        assertFalse(register.isFinishing());
        // The phone is still free, so the refused form registered nothing.
        assertTrue(post(HttpConstant.CHECK_PHONE, "phone", phone).getBoolean("result"));
    }

    @Test
    public void registerGoesToTheServerAfterASendAnsweredWithoutASession() throws Exception {
        MRegister_Activity register = Robolectric.buildActivity(MRegister_Activity.class).setup().get();
        type(register, R.id.et_reg_phone, newPhone(PHONES));
        // The send-code answer becomes a refusal without a sessionid; closing restores the real
        // endpoint before the form is sent.
        try (AutoCloseable send = serverAnswers(HttpConstant.SEND_CODE,
                "{\"result\":false,\"message\":\"发送失败\",\"obj\":[],\"code\":\"400\"}")) {
            register.findViewById(R.id.btn_reg_send).performClick();
            Screens.until(() -> toast().equals("发送失败"));
        }
        // The register request still goes out (with an empty session) and the server's refusal shows.
        type(register, R.id.et_reg_code, "1234");
        type(register, R.id.et_reg_pwd, "abc123");
        Screens.pauseBeforeNextTap();
        register.findViewById(R.id.btn_login).performClick();
        Screens.until(() -> toast().equals("验证码错误"));
        assertTrue(register.findViewById(R.id.btn_login).isEnabled());
        assertFalse(register.isFinishing());
    }

    @Test
    public void registerButtonWorksAgainAfterAnOfflineTry() throws Exception {
        MRegister_Activity register = Robolectric.buildActivity(MRegister_Activity.class).setup().get();
        ConnectivityManager manager = (ConnectivityManager) register.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null network info makes the connectivity shadow report no network.
        shadowOf(manager).setActiveNetworkInfo(null);
        type(register, R.id.et_reg_phone, "13900010000");
        type(register, R.id.et_reg_code, "1234");
        type(register, R.id.et_reg_pwd, "abc123");
        register.findViewById(R.id.btn_login).performClick();
        // The offline branch answers at once, with no request, so one looper run shows the toast.
        Screens.until(() -> true);
        assertEquals(register.getString(R.string.network_is_not_available), toast());
        // The button must still be usable after the offline branch.
        assertTrue(register.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void loginRefusesAWrongPassword() throws Exception {
        String phone = newPhone(PHONES);
        // Registered directly without signIn, so nothing is stored and the login screen starts
        // logged out.
        register(phone, "abc123");
        MLogin_Activity login = Robolectric.buildActivity(MLogin_Activity.class).setup().get();
        type(login, R.id.et_login_phone, phone);
        // One character off the registered password.
        type(login, R.id.et_login_pwd, "abc124");
        login.findViewById(R.id.btn_login).performClick();
        Screens.until(() -> toast().equals("密码错误"));
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertFalse(login.isFinishing());
        // A refused login stores no token.
        assertFalse(sp().isLogin());
    }

    @Test
    public void resetRefusesTwoDifferentPasswords() throws Exception {
        // Extras the screen is started with; the mismatch is refused before any request, so their
        // values don't matter here.
        Intent intent = new Intent().putExtra("phone", "13900010000").putExtra("yzm", "1234").putExtra("sessionId", "");
        MForget_Pwd_Activity2 step2 = Robolectric.buildActivity(MForget_Pwd_Activity2.class, intent).setup().get();
        type(step2, R.id.et_reg_pwd, "xyz789");
        type(step2, R.id.et_reg_pwd2, "xyz788");
        step2.findViewById(R.id.btn_login).performClick();
        // No looper run is needed, since the toast is shown during the click itself.
        assertEquals("两次输入密码不一致", toast());
        assertFalse(step2.isFinishing());
    }
}

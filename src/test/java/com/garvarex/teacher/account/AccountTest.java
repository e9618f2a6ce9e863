/*
 * Drives the account screens through Robolectric against the local stub server that TestApplcation
 * starts. The covered flows are the splash-to-welcome-to-login path on first and later runs, the
 * four-tab main frame, the application's list of open main tabs, separate preference stores,
 * registering, logging in and a two-step password reset. Each flow builds a real activity, fills
 * its fields with type(), taps its buttons, and checks both the screen it lands on and what the
 * server or stored preferences then hold. Phones come from newPhone(PHONES), so no test reuses
 * another's account.
 */
package com.garvarex.teacher.account;

import static com.garvarex.teacher.Teachers.loginSeededTeacher;
import static com.garvarex.teacher.Teachers.newPhone;
import static com.garvarex.teacher.Teachers.post;
import static com.garvarex.teacher.Teachers.register;
import static com.garvarex.teacher.Teachers.serverAnswers;
import static com.garvarex.teacher.Teachers.signIn;
import static com.garvarex.teacher.Teachers.sp;
import static com.garvarex.teacher.Teachers.toast;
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

import com.garvarex.teacher.R;
import com.garvarex.teacher.Screens;
import com.garvarex.teacher.app.CustomApplcation;
import com.garvarex.teacher.app.TestApplcation;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.ui.ClassroomTab_Activity;
import com.garvarex.teacher.ui.HomeTabActivity;
import com.garvarex.teacher.ui.MForget_Pwd_Activity;
import com.garvarex.teacher.ui.MForget_Pwd_Activity2;
import com.garvarex.teacher.ui.MLogin_Activity;
import com.garvarex.teacher.ui.MRegister_Activity;
import com.garvarex.teacher.ui.MainTabActivity;
import com.garvarex.teacher.ui.MyTab_Activity;
import com.garvarex.teacher.ui.Splash_Activity;
import com.garvarex.teacher.ui.TestTab_Activity;
import com.garvarex.teacher.ui.WelcomeActivity;
import com.garvarex.teacher.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

/** The account jobs J2..J6: first-run guide, main tab frame, register, log in, reset password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /** The account tests' phone numbers: 1390001xxxx. */
    static final String PHONES = "1390001";

    /**
     * The second splash build in this same test goes straight to login, so it depends on what the
     * first pass through the welcome pages left behind; the two builds must run in this order.
     */
    @Test
    public void firstRunShowsTheWelcomePagesThenLoginAndLaterRunsGoStraightToLogin() throws Exception {
        Activity welcome = Screens.next(Robolectric.buildActivity(Splash_Activity.class).setup().get());
        assertEquals(WelcomeActivity.class, welcome.getClass());
        ViewPager pager = welcome.findViewById(R.id.viewpage);
        View start = welcome.findViewById(R.id.start_Button);
        // Four pages means the last index is 3, which is the page that must reveal the start
        // button.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(MLogin_Activity.class, Screens.next(welcome).getClass());
        // Tapping start both opens login and closes the welcome screen, so Back cannot return to
        // it.
        assertTrue(welcome.isFinishing());
        assertEquals(MLogin_Activity.class, Screens.next(Robolectric.buildActivity(Splash_Activity.class).setup().get()).getClass());
    }

    @Test
    public void splashGoesOnWhenTheVersionCheckAnswersWithoutAResult() throws Exception {
        // The version check here answers with a message but no result key, and the splash must
        // still move on to the welcome pages; try-with-resources closes the override once that
        // single check is done.
        try (AutoCloseable version = serverAnswers(HttpConstant.UTIL_APKVERSION, "{\"message\":\"暂无新版本\"}")) {
            assertEquals(WelcomeActivity.class, Screens.next(Robolectric.buildActivity(Splash_Activity.class).setup().get()).getClass());
        }
    }

    /**
     * Registers and signs in a fresh phone so the My tab has an account number to show. Each tab's
     * content intent is then opened on its own, and the test waits until its screen shows a known
     * text.
     */
    @Test
    public void mainTabHasFourTabsEachStartingItsScreen() throws Exception {
        String phone = newPhone(PHONES);
        signIn(register(phone, "abc123"));
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ShadowTabHost tabs = shadowOf(main.getTabHost());
        // The tags are not in letter order: by index, D_TAB pairs with TestTab_Activity and C_TAB
        // with MyTab_Activity.
        String[] tags = {"A_TAB", "B_TAB", "D_TAB", "C_TAB"};
        Class<?>[] screens = {HomeTabActivity.class, ClassroomTab_Activity.class, TestTab_Activity.class, MyTab_Activity.class};
        // Each entry is the text that proves the matching screen loaded; the last one holds the
        // registered phone, so it only appears once the signed-in account has been read.
        String[] shows = {"去认证", "课堂", "试讲", "账号：" + phone};
        for (int i = 0; i < tags.length; i++) {
            Intent intent = shadowOf(tabs.getSpecByTag(tags[i])).getContentAsIntent();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            Activity child = Screens.open(intent);
            // Copied into a local because the lambda cannot capture the changing loop index i.
            String text = shows[i];
            Screens.until(() -> Screens.texts(child.getWindow().getDecorView()).contains(text));
            assertFalse(tags[i], child.isFinishing());
        }
        // The bottom buttons open the tab their label names.
        String[] labels = {"首页", "课堂", "我的", "试讲"};
        // Paired by index with labels: the third button (我的) opens C_TAB and the fourth (试讲) opens
        // D_TAB, which is the reverse of the tab tag order above.
        String[] opens = {"A_TAB", "B_TAB", "C_TAB", "D_TAB"};
        for (int i = 0; i < labels.length; i++) {
            findByText(main, labels[i]).performClick();
            // An already-true condition, the same step pick() uses after a click, so the wait runs
            // once before the current tab is read.
            Screens.until(() -> true);
            assertEquals(labels[i], opens[i], main.getTabHost().getCurrentTabTag());
        }
    }

    /**
     * The application keeps a private activitylist, read here by reflection. A MainTabActivity
     * that was finished must have left that list, and exit() must finish every one still in it and
     * then empty the list.
     */
    @Test
    public void theAppKeepsOnlyOpenMainTabsForItsExit() throws Exception {
        loginSeededTeacher();
        CustomApplcation app = CustomApplcation.getInstance();
        Robolectric.buildActivity(MainTabActivity.class).setup().get().finish();   // closed, as at a logout
        MainTabActivity open = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Field listed = CustomApplcation.class.getDeclaredField("activitylist");
        listed.setAccessible(true);
        // Only the open instance remains, so finishing the first one removed it.
        assertEquals(Collections.singletonList(open), listed.get(app));
        app.exit();
        assertTrue(open.isFinishing());
        assertEquals(Collections.emptyList(), listed.get(app));
    }

    /**
     * Two stores with different names must not share values; a phone that was never written reads
     * back as an empty string, not null.
     */
    @Test
    public void eachPreferenceFileKeepsWhatItsOwnStoreWrites() {
        SharePreferenceUtil first = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "first");
        SharePreferenceUtil second = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "second");
        first.setPhone("13900010001");
        assertEquals("13900010001", first.getPhone());
        assertEquals("", second.getPhone());
    }

    @Test
    public void registerFromLoginLandsOnMainTab() throws Exception {
        String phone = newPhone(PHONES);
        MLogin_Activity login = Robolectric.buildActivity(MLogin_Activity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        Activity register = Screens.next(login);
        assertEquals(MRegister_Activity.class, register.getClass());
        type(register, R.id.et_reg_phone, phone);
        register.findViewById(R.id.btn_reg_send).performClick();
        // Waits for both the stub server to hold a code for this phone and the 验证码已发送 (code sent)
        // toast, then reads that code back from the server so the form gets the real one.
        Screens.until(() -> TestApplcation.server.smsCode(phone) != null && toast().equals("验证码已发送"));
        type(register, R.id.et_reg_code, TestApplcation.server.smsCode(phone));
        type(register, R.id.et_reg_pwd, "abc123");
        // The send tap and the submit tap both go through ButterKnife's debouncer, which
        // TestApplcation describes as cleared by a tap until the main looper runs again.
        Screens.pauseBeforeNextTap();
        register.findViewById(R.id.btn_login).performClick();
        assertEquals(MainTabActivity.class, Screens.next(register).getClass());
        // Registration also finishes the login screen it was opened from, so the new account lands
        // on the main frame with nothing behind it.
        assertTrue(login.isFinishing());
        assertEquals(phone, sp().getUser().getPhone());
        assertTrue(sp().isLogin());
        // Posting the same phone and password straight to the login endpoint proves the server
        // stored the account.
        assertTrue(post(HttpConstant.LOGINAPP, "phone", phone, "password", "abc123").getBoolean("result"));
    }

    @Test
    public void loginWithPhoneAndPasswordOpensMainTab() throws Exception {
        String phone = newPhone(PHONES);
        register(phone, "abc123");
        MLogin_Activity login = Robolectric.buildActivity(MLogin_Activity.class).setup().get();
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pwd, "abc123");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(MainTabActivity.class, Screens.next(login).getClass());
        assertEquals(phone, sp().getUser().getPhone());
        assertTrue(sp().isLogin());
    }

    /**
     * Step 1 checks the phone with an SMS code and step 2 takes the new password twice. Success
     * must close both steps and show the 密码修改成功 (password changed) toast.
     */
    @Test
    public void forgotPasswordSetsANewOneInTwoSteps() throws Exception {
        String phone = newPhone(PHONES);
        register(phone, "abc123");
        MLogin_Activity login = Robolectric.buildActivity(MLogin_Activity.class).setup().get();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        Activity step1 = Screens.next(login);
        assertEquals(MForget_Pwd_Activity.class, step1.getClass());
        type(step1, R.id.et_reg_phone, phone);
        step1.findViewById(R.id.btn_reg_send).performClick();
        Screens.until(() -> TestApplcation.server.smsCode(phone) != null && toast().equals("验证码已发送"));
        type(step1, R.id.et_reg_code, TestApplcation.server.smsCode(phone));
        Screens.pauseBeforeNextTap();
        step1.findViewById(R.id.btn_next).performClick();
        Activity step2 = Screens.next(step1);
        assertEquals(MForget_Pwd_Activity2.class, step2.getClass());
        type(step2, R.id.et_reg_pwd, "xyz789");
        type(step2, R.id.et_reg_pwd2, "xyz789");
        step2.findViewById(R.id.btn_login).performClick();
        // Waits for step 2 to close itself; step 1 is checked right after because the success path
        // closes it as well.
        Screens.until(step2::isFinishing);
        assertTrue(step1.isFinishing());
        assertEquals("密码修改成功", toast());
        // The server now accepts the new password, so the change was stored and not only shown.
        assertTrue(post(HttpConstant.LOGINAPP, "phone", phone, "password", "xyz789").getBoolean("result"));
    }

    // ------------------------------------------------------------------ helpers for the Account tests

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Scans the four bottom radio buttons for an exact label match, so a relabelled button
     * surfaces as a clear failure rather than a null click.
     */
    private static RadioButton findByText(Activity activity, String text) {
        for (int id : Arrays.asList(R.id.radio_button0, R.id.radio_button1, R.id.radio_button2, R.id.radio_button3)) {
            RadioButton button = activity.findViewById(id);
            if (text.equals(button.getText().toString())) {
                return button;
            }
        }
        // An AssertionError makes a missing label fail the test the same way a failed assert
        // would.
        throw new AssertionError("no bottom button labelled " + text);
    }
}

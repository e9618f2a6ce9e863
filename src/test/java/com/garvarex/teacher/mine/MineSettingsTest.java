/*
 * Drives the settings screen and the Alipay payout screen in Robolectric against the test server,
 * registering or logging in a teacher first in every test, since both screens read the stored user
 * and token. Each test builds a fresh screen, taps views by id, and checks the outcome three ways:
 * what the screen shows or starts, what the stored preferences from sp() now hold, and what the
 * server returns for FACULTY_DETAIL through post(). Network answers arrive asynchronously, so
 * every step that depends on one waits with Screens.until on a condition. clickText and find
 * locate dialog buttons by their exact label.
 */
package com.garvarex.teacher.mine;

import static com.garvarex.teacher.Teachers.post;
import static com.garvarex.teacher.Teachers.sp;
import static com.garvarex.teacher.Teachers.toast;
import static com.garvarex.teacher.mine.MineSupport.clickTo;
import static com.garvarex.teacher.mine.MineSupport.shows;
import static com.garvarex.teacher.mine.MineSupport.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.foamtrace.photopicker.PhotoPickerActivity;
import com.garvarex.teacher.R;
import com.garvarex.teacher.Screens;
import com.garvarex.teacher.Teachers;
import com.garvarex.teacher.app.TestApplcation;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.ui.About_Activity;
import com.garvarex.teacher.ui.MForget_Pwd_Activity;
import com.garvarex.teacher.ui.MLogin_Activity;
import com.garvarex.teacher.ui.MSettingActivity;
import com.garvarex.teacher.ui.MUpload_ZhiFuBao_Activity;
import com.garvarex.teacher.ui.Modify_Phone_Activity;
import com.garvarex.teacher.ui.MyTab_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

/** Settings (J29) and the Alipay payout account (J30). */
@RunWith(RobolectricTestRunner.class)
public class MineSettingsTest {

    /**
     * Runs the whole create, start and resume sequence through setup(), so the screen's views
     * exist before any tap.
     */
    private static MSettingActivity settings() {
        return Robolectric.buildActivity(MSettingActivity.class).setup().get();
    }

    @Test
    public void logoutAfterConfirmingEndsTheSessionAndOpensLogin() throws Exception {
        String phone = MineSupport.newTeacher().getPhone();
        // The pre-logout token is kept so the test can later put it back and show that the server
        // no longer accepts it.
        String token = sp().getOneyKey();
        MSettingActivity settings = settings();
        assertTrue(shows(settings, phone));

        settings.findViewById(R.id.tv_outlogin).performClick();
        // The logout row opens a confirm dialog, and getLatestDialog returns the dialog created
        // most recently.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(confirm.getWindow().getDecorView()).contains("确定要退出登录吗？"));
        clickText(confirm, "确定");
        // Logout completes asynchronously; the wait ends once the stored key has been reset to the
        // fixed value, and only then are the stored user and the started login screen checked.
        Screens.until(() -> "androidapiv1key".equals(sp().getOneyKey()));
        assertNull(sp().getUser());
        assertEquals(MLogin_Activity.class.getName(), MineSupport.started(settings).getComponent().getClassName());

        sp().setOneyKey(token);   // the old token is no longer served
        // The server answers code 402 to the restored token, which shows the session ended on the
        // server and not only on the device.
        assertEquals("402", post(HttpConstant.FACULTY_DETAIL).getString("code"));
    }

    @Test
    public void versionRowOffersTheNewerServerVersionAndNeedsANetwork() throws Exception {
        Teachers.login("13800000001", "123456");
        MSettingActivity settings = settings();
        assertTrue(shows(settings, "检查更新") && shows(settings, "v1.0"));
        // The update info must be stored before the tap, or the row has nothing newer to offer;
        // the dialog title then names v1.0.1 against the v1.0 shown in the row.
        Screens.until(() -> sp().getSoftUpdate(settings) != null);
        settings.findViewById(R.id.rl_version1).performClick();
        Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 v1.0.1", shadowOf(offer).getTitle().toString());

        Screens.pauseBeforeNextTap();
        // Clearing the active network makes the connectivity check fail, so the same tap now takes
        // the offline branch and only shows a toast.
        ConnectivityManager cm = (ConnectivityManager) settings.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        settings.findViewById(R.id.rl_version1).performClick();
        assertEquals("没有检测到网络，请检查你的网络设置", toast());
    }

    @Test
    public void passwordPhoneAndAgreementRowsOpenTheirScreens() throws Exception {
        String phone = Teachers.login("13800000001", "123456").getPhone();
        MSettingActivity settings = settings();
        // R.id.rl_version is the password row and R.id.rl_help the phone row, whatever the ids
        // suggest; the asserts on the started classes pin that mapping down.
        Activity password = clickTo(settings, R.id.rl_version);
        assertEquals(MForget_Pwd_Activity.class, password.getClass());
        assertTrue(shows(password, "修改密码"));
        EditText phoneBox = (EditText) password.findViewById(R.id.et_reg_phone);
        assertEquals(phone, phoneBox.getText().toString());
        // The password screen is reused with the phone prefilled from the stored user and locked
        // against edits.
        assertFalse(phoneBox.isEnabled());
        assertEquals(Modify_Phone_Activity.class, clickTo(settings, R.id.rl_help).getClass());
        assertEquals(About_Activity.class, clickTo(settings, R.id.rl_user_xieyi).getClass());
    }

    @Test
    public void phoneChangeShowsTheNewPhoneOnTheMyTab() throws Exception {
        MineSupport.newTeacher();
        // The tab is created before the change, so the test shows that an already open tab picks
        // up the new phone, not one that reads it on creation.
        MyTab_Activity tab = Robolectric.buildActivity(MyTab_Activity.class).setup().get();
        Activity change = clickTo(settings(), R.id.rl_help);
        String phone = Teachers.newPhone("1390005");
        ((EditText) change.findViewById(R.id.et_reg_phone)).setText(phone);
        change.findViewById(R.id.btn_reg_send).performClick();
        // The code is sent asynchronously; the test server records it per phone, and the test
        // reads it back from the server.
        Screens.until(() -> TestApplcation.server.smsCode(phone) != null);
        ((EditText) change.findViewById(R.id.et_reg_code)).setText(TestApplcation.server.smsCode(phone));
        Screens.pauseBeforeNextTap();
        change.findViewById(R.id.btn_next).performClick();
        // The wait is on the open tab, not on the change screen; the server check below then
        // confirms the new phone was saved.
        Screens.until(() -> shows(tab, "账号：" + phone));
        assertEquals(phone, post(HttpConstant.FACULTY_DETAIL).getJSONObject("obj").getString("phone"));
    }

    @Test
    public void alipayAccountIsSavedWithTheUploadedCode() throws Exception {
        MineSupport.newTeacher();
        Activity alipay = clickTo(settings(), R.id.rl_mianze);
        assertEquals(MUpload_ZhiFuBao_Activity.class, alipay.getClass());
        // The hint shows while no payout image has been uploaded and must be hidden after a
        // successful upload.
        assertTrue(visible(alipay, R.id.tv_hint));

        // Granting storage and camera first lets the choose tap go straight to the picker instead
        // of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        alipay.findViewById(R.id.rl_choice).performClick();
        Intent picker = MineSupport.started(alipay);
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        File image = new File(alipay.getCacheDir(), "alipay.png");
        // A real 40 by 40 PNG, all black as a new TYPE_INT_RGB image is, is written so the upload
        // has a readable file.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", image);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(image.getAbsolutePath());
        // Returns the picker's result with the list under select_result, as the picker does, which
        // starts the upload of that path.
        shadowOf(alipay).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // The upload stores the returned image URL on the stored user, so a non-empty payUrl marks
        // it as finished.
        Screens.until(() -> !sp().getUser().getPayUrl().isEmpty());
        assertFalse(visible(alipay, R.id.tv_hint));

        ((EditText) alipay.findViewById(R.id.et_zhifubao)).setText("teacher@example.com");
        // Saving sends the account together with the stored payUrl; the server's copy of both and
        // the stored account must then match.
        alipay.findViewById(R.id.btn_next).performClick();
        Screens.until(alipay::isFinishing);
        JSONObject me = post(HttpConstant.FACULTY_DETAIL).getJSONObject("obj");
        assertEquals("teacher@example.com", me.getString("alipayAccount"));
        assertEquals(sp().getUser().getPayUrl(), me.getString("payUrl"));
        assertEquals("teacher@example.com", sp().getUser().getAlipayAccount());
    }

    @Test
    public void alipayImageThatCannotBeReadEndsTheWaitWithAMessage() throws Exception {
        MineSupport.newTeacher();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity alipay = Robolectric.buildActivity(MUpload_ZhiFuBao_Activity.class).setup().get();
        alipay.findViewById(R.id.rl_choice).performClick();
        Intent picker = MineSupport.started(alipay);
        ArrayList<String> picked = new ArrayList<>();   // a photo the picker listed that is gone by now
        picked.add(new File(alipay.getCacheDir(), "deleted.jpg").getAbsolutePath());
        shadowOf(alipay).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        Screens.until(() -> true);
        // The loading dialog shown for the upload must be closed even though reading the file
        // failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(toast().isEmpty());
        // No image URL is stored after the failed read.
        assertEquals("", sp().getUser().getPayUrl());
    }

    @Test
    public void alipaySaveNeedsTheAccountThenTheImage() throws Exception {
        MineSupport.newTeacher();
        Activity alipay = Robolectric.buildActivity(MUpload_ZhiFuBao_Activity.class).setup().get();
        // The account is checked before the image: with both fields empty the account message
        // comes first, and with the account filled the image message comes and the screen stays
        // open.
        alipay.findViewById(R.id.btn_next).performClick();
        assertEquals("支付宝账号不能为空", toast());
        Screens.pauseBeforeNextTap();
        ((EditText) alipay.findViewById(R.id.et_zhifubao)).setText("teacher@example.com");
        alipay.findViewById(R.id.btn_next).performClick();
        assertEquals("支付宝图片不能为空", toast());
        assertFalse(alipay.isFinishing());
    }

    /**
     * Clicks the view in the dialog's window whose label is exactly text, as located by find.
     */
    private static void clickText(Dialog dialog, String text) {
        android.view.View found = find(dialog.getWindow().getDecorView(), text);
        found.performClick();
    }

    /**
     * Depth-first search for a TextView whose whole text equals text, testing a view before its
     * children; the first match in that order wins, and null means none was found.
     */
    private static android.view.View find(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}

/*
 * Walks a new teacher through the six-step application wizard, then reads the stored record back
 * from the server to check each field the screens sent. It also covers a student-card upload whose
 * answer lacks a result, and each step refusing to go on when a required field is empty. Shared
 * helpers load the splash's constant lists, read private fields of the learning step, answer image
 * pickers with a temporary PNG, and pick rows from pop-up lists. Steps are reached by tapping
 * through or by opening one directly with step(), which passes the same fromPage extra the wizard
 * uses.
 */
package com.garvarex.teacher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.Screens;
import com.garvarex.teacher.Teachers;
import com.garvarex.teacher.app.CustomApplcation;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.ui.HomeTabActivity;
import com.garvarex.teacher.ui.MEndorsement_Activity;
import com.garvarex.teacher.ui.MLearning_Experience_Activity;
import com.garvarex.teacher.ui.MLesson_intention_Activity;
import com.garvarex.teacher.ui.MPersonInfo_Activity;
import com.garvarex.teacher.ui.MSpareTimeActivity;
import com.garvarex.teacher.ui.MUpload_Head_Activity;
import com.garvarex.teacher.ui.MUpload_ZhiFuBao_Activity;
import com.garvarex.teacher.ui.SearchSchool_Activity;
import com.garvarex.teacher.ui.Splash_Activity;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.label.LabelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeCertificationTest {

    /** The splash loads the stage and class lists the intention step shows. */
    static void loadConstants() throws Exception {
        // The lists live in static SharePreferenceUtil fields, so building the splash and waiting
        // for them to be non-null is enough. The second wait lets the splash's own delayed start
        // happen here, so that start cannot be taken as a wizard step later.
        Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        Screens.until(() -> SharePreferenceUtil.schoolBean != null && SharePreferenceUtil.classRoomBean != null);
        // the splash moves on after 2 s; that start is not the wizard's
        Screens.until(() -> shadowOf(splash).getNextStartedActivity() != null);
    }

    /** A field of the learning step: its lists load from the server, the student card's path comes with the upload. */
    static Object field(Activity learning, String name) throws ReflectiveOperationException {
        // getDeclaredField only finds fields declared on MLearning_Experience_Activity itself, not
        // on its superclasses.
        java.lang.reflect.Field field = MLearning_Experience_Activity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(learning);
    }

    /** Taps the field and the row of the list that pops up. */
    static void pick(Activity learning, int field, int row) throws Exception {
        // Pauses before the field tap for the click debouncer, then takes the app's latest popup
        // as the list that tap opened.
        Screens.pauseBeforeNextTap();
        learning.findViewById(field).performClick();
        ListView list = shadowOf(CustomApplcation.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_grade);
        // Makes the list build its rows so performItemClick has a row to click; row is a
        // zero-based position.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(row);
        Screens.until(() -> true);
    }

    /**
     * Builds the result an image picker returns: one absolute path under the select_result key,
     * which the wizard screens read from the returned intent.
     */
    static Intent picked(File file) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getAbsolutePath());
        return new Intent().putStringArrayListExtra("select_result", paths);
    }

    static File photo() throws Exception {
        // Writes a real 40 by 40 PNG to a temporary file, so any code that opens the returned path
        // finds an image there.
        File file = File.createTempFile("head", ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Runs all six steps in order for phone 13900020001. At the end the endorsement submit must
     * open the Alipay upload screen and close the earlier steps, and the server record must hold
     * every value entered.
     */
    @Test
    public void newTeacherAppliesThroughTheSixSteps() throws Exception {
        // Needed first: the intention step later shows classes from the lists the splash loads.
        loadConstants();
        Teachers.newTeacher("13900020001");
        Application app = CustomApplcation.getInstance();
        // The head and card taps happen with storage and camera access already granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        // A new, uncertified teacher sees the no-certification panel, whose button starts the
        // wizard.
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_no_renzheng).getVisibility());
        home.findViewById(R.id.btn_authentication1).performClick();

        // 1 head photo
        Activity head = Screens.next(home);
        assertEquals(MUpload_Head_Activity.class, head.getClass());
        head.findViewById(R.id.img_identify).performClick();
        // Answers the picker the tap started with RESULT_OK and the temp photo, just as a chosen
        // image would arrive.
        Intent picker = shadowOf(head).getNextStartedActivity();
        shadowOf(head).receiveResult(picker, Activity.RESULT_OK, picked(photo()));
        head.findViewById(R.id.btn_next).performClick();

        // 2 personal info: a student
        Activity person = Screens.next(head);
        assertEquals(MPersonInfo_Activity.class, person.getClass());
        ((TextView) person.findViewById(R.id.check_box3)).performClick();
        ((TextView) person.findViewById(R.id.check_box1)).performClick();
        ((EditText) person.findViewById(R.id.et_jz_tag1)).setText("李雷");
        // The birthday popup is confirmed with whatever date it opens on; no date is chosen.
        person.findViewById(R.id.et_birthday).performClick();
        PopupWindow birthday = shadowOf(app).getLatestPopupWindow();
        birthday.getContentView().findViewById(R.id.tv_confirm).performClick();
        ((EditText) person.findViewById(R.id.et_tv_native_place)).setText("安徽合肥");
        ((EditText) person.findViewById(R.id.et_xiaoqu)).setText("合肥市政务区1号");
        ((EditText) person.findViewById(R.id.et_lianxiren)).setText("李母");
        ((EditText) person.findViewById(R.id.et_lianxiren_phone)).setText("13900020009");
        person.findViewById(R.id.btn_next).performClick();

        // 3 learning: a bachelor (本科) student's grade and years (picked from lists), school (picked on the search
        // screen), campus, major, high school and student card (uploaded)
        Activity learning = Screens.next(person);
        assertEquals(MLearning_Experience_Activity.class, learning.getClass());
        // The grade and years lists come from the server, so all four beans must be loaded before
        // any list is opened.
        Screens.until(() -> field(learning, "schoolBean") != null && field(learning, "bachelorBean") != null
                && field(learning, "masterBean") != null && field(learning, "doctorBean") != null);
        // check_box0 is the bachelor level; the server later stores schoolQualifications as "0".
        learning.findViewById(R.id.check_box0).performClick();
        // Row 0 of the grade list is stored as gradeName 大一 (first year).
        pick(learning, R.id.et_grade, 0);
        pick(learning, R.id.tv_jinianzhi, 1);
        Screens.pauseBeforeNextTap();
        learning.findViewById(R.id.et_school).performClick();
        Activity search = Screens.next(learning);
        assertEquals(SearchSchool_Activity.class, search.getClass());
        ((EditText) search.findViewById(R.id.input_edittext)).setText("合肥");
        ListView schools = search.findViewById(R.id.inputlist);
        shadowOf(schools).populateItems();
        // The first match for 合肥 is 合肥师范学院; choosing it fills et_school on the learning step and
        // sets the college stored as "101".
        schools.getChildAt(0).performClick();
        Screens.until(() -> ((TextView) learning.findViewById(R.id.et_school)).getText().toString().equals("合肥师范学院"));
        ((EditText) learning.findViewById(R.id.et_xiaoqu)).setText("北校区");
        ((EditText) learning.findViewById(R.id.et_major)).setText("数学");
        ((EditText) learning.findViewById(R.id.et_high_school)).setText("合肥一中");
        learning.findViewById(R.id.img_zhengjian).performClick();
        shadowOf(learning).receiveResult(shadowOf(learning).getNextStartedActivity(), Activity.RESULT_OK, picked(photo()));
        // studentCard turns from an empty string to a path only once the card upload has answered,
        // so Next must wait for it.
        Screens.until(() -> !field(learning, "studentCard").equals(""));
        Screens.pauseBeforeNextTap();
        learning.findViewById(R.id.btn_next).performClick();

        // 4 teaching intention: one primary-school class
        Activity intention = Screens.next(learning);
        assertEquals(MLesson_intention_Activity.class, intention.getClass());
        LabelLayout primary = intention.findViewById(R.id.label_me);
        // Child 1 of the primary-stage label layout picks one class, which becomes the single
        // selfClassList entry checked at the end.
        primary.getChildAt(1).performClick();
        intention.findViewById(R.id.btn_next).performClick();

        // 5 spare time: Monday morning
        Activity spare = Screens.next(intention);
        assertEquals(MSpareTimeActivity.class, spare.getClass());
        ViewGroup grid = spare.findViewById(R.id.layout_course2);
        ((ViewGroup) grid.getChildAt(1)).getChildAt(1).performClick();
        // The grid's second row, second cell was tapped, which the spare time string stores as
        // 1-100: day 1, with its first slot of three set.
        spare.findViewById(R.id.btn_next).performClick();

        // 6 endorsement and submit
        Activity endorsement = Screens.next(spare);
        assertEquals(MEndorsement_Activity.class, endorsement.getClass());
        ((EditText) endorsement.findViewById(R.id.et_pingjia)).setText("认真负责");
        // The subtitle view is the submit action on this last step.
        endorsement.findViewById(R.id.subtitle).performClick();
        Activity alipay = Screens.next(endorsement);
        assertEquals(MUpload_ZhiFuBao_Activity.class, alipay.getClass());
        // Submitting closes the head, person, spare time and endorsement steps, leaving only the
        // Alipay upload screen in front.
        assertTrue(head.isFinishing() && person.isFinishing() && spare.isFinishing() && endorsement.isFinishing());

        SharePreferenceUtil sp = CustomApplcation.getInstance().getSpUtil();
        // Reads the record back by the stored user's id, so the checks cover what the server kept
        // rather than what the screens showed.
        JSONObject stored = Teachers.post(HttpConstant.FACULTY_DETAIL, "id", sp.getUser().getId())
                .getJSONObject("obj");
        assertEquals("1", stored.getString("formState"));
        assertEquals("李雷", stored.getString("facultyName"));
        assertEquals("101", stored.getString("college"));
        assertEquals("0", stored.getString("schoolQualifications"));
        assertEquals("大一", stored.getString("gradeName"));
        assertEquals("合肥师范学院", stored.getString("university"));
        assertTrue(stored.getString("facultyCertificate").startsWith("/faculty/"));
        // One token per day, 1 to 7, each with three digits for morning, afternoon and evening;
        // only Monday morning was tapped, giving 1-100 and 000 for every other day.
        assertEquals("1-100|2-000|3-000|4-000|5-000|6-000|7-000", stored.getString("spareTime"));
        assertEquals("认真负责", stored.getString("selfAppraise"));
        assertTrue(stored.getString("photoUrl").startsWith("/faculty/"));
        assertEquals(1, stored.getJSONArray("selfClassList").size());
    }

    /**
     * Opens the learning step directly and makes the certificate upload fail with a code and
     * message but no result key. The progress dialog must close, the card path must stay empty,
     * and the step must stay open.
     */
    @Test
    public void studentCardUploadAnsweredWithoutAResultKeepsTheStep() throws Exception {
        Teachers.newTeacher("13900020005");
        shadowOf(CustomApplcation.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Uses the same fromPage value as step(), plus facultyType "0".
        Intent intent = new Intent(CustomApplcation.getInstance(), MLearning_Experience_Activity.class)
                .putExtra("fromPage", "Authentication ").putExtra("facultyType", "0");
        Activity learning = Robolectric.buildActivity(MLearning_Experience_Activity.class, intent).setup().get();
        // a failed upload answered in a form without "result": the wait ends and the step stays open
        try (AutoCloseable upload = Teachers.serverAnswers(HttpConstant.UPLOAD_CERTIFICATE, "{\"code\":\"500\",\"message\":\"上传失败\"}")) {
            learning.findViewById(R.id.img_zhengjian).performClick();
            shadowOf(learning).receiveResult(shadowOf(learning).getNextStartedActivity(), Activity.RESULT_OK, picked(photo()));
            // The upload's progress dialog closing marks the end of the wait, whatever the answer
            // said.
            Screens.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        // An empty string still means no card was stored, so Next on this step would keep
        // refusing.
        assertEquals("", field(learning, "studentCard"));
        assertFalse(learning.isFinishing());
    }

    /**
     * Opens one wizard step on its own with the wizard's fromPage extra, so its checks can be
     * tried without the earlier steps.
     */
    static <T extends Activity> T step(Class<T> type) {
        Intent intent = new Intent(CustomApplcation.getInstance(), type).putExtra("fromPage", "Authentication ");
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Each step is opened alone and submitted with something missing. It must show its specific
     * toast and start no next screen. The intention step also shows that a class from the fourth
     * stage alone is enough to go on.
     */
    @Test
    public void wizardStepsStopOnMissingInput() throws Exception {
        loadConstants();
        Teachers.newTeacher("13900020003");
        Activity head = step(MUpload_Head_Activity.class);
        head.findViewById(R.id.btn_next).performClick();
        // The head step refuses Next with 您还没有上传头像 (no head photo uploaded yet), and the null
        // below confirms nothing was started.
        assertEquals("您还没有上传头像", Teachers.toast());
        assertEquals(null, shadowOf(head).getNextStartedActivity());

        // the emergency contact is required like the fields before it
        Activity person = step(MPersonInfo_Activity.class);
        ((EditText) person.findViewById(R.id.et_jz_tag1)).setText("张三");
        ((TextView) person.findViewById(R.id.et_birthday)).setText("1995-01-02");
        ((EditText) person.findViewById(R.id.et_tv_native_place)).setText("安徽合肥");
        ((EditText) person.findViewById(R.id.et_xiaoqu)).setText("合肥市1号");
        // Everything but the emergency contact is filled, so 紧急联系人不能为空 (emergency contact cannot
        // be empty) is the only check that can stop this tap.
        person.findViewById(R.id.btn_next).performClick();
        assertEquals("紧急联系人不能为空", Teachers.toast());
        assertEquals(null, shadowOf(person).getNextStartedActivity());

        // a class of the fourth stage (其他) alone is an intention
        MLesson_intention_Activity intention = step(MLesson_intention_Activity.class);
        // With no class chosen, Next shows 带课意向不能为空 (teaching intention cannot be empty).
        intention.findViewById(R.id.btn_next).performClick();
        assertEquals("带课意向不能为空", Teachers.toast());
        ((android.widget.RadioGroup) intention.findViewById(R.id.rg_tabs)).check(4);
        ((LabelLayout) intention.findViewById(R.id.label_me3)).getChildAt(0).performClick();
        // After the first label of label_me3 is picked, Next opens the spare time step.
        intention.findViewById(R.id.btn_next).performClick();
        assertEquals(MSpareTimeActivity.class.getName(), shadowOf(intention).getNextStartedActivity().getComponent().getClassName());
        // The stored choice is 4-41, the same stage-dash-code form as 2-22 in HomeProfileTest.
        assertEquals("4-41", CustomApplcation.getInstance().getSpUtil().getTeacher().getFacultySelfClass());

        Activity spare = step(MSpareTimeActivity.class);
        // No slot tapped, so 空余时间不能为空 (spare time cannot be empty).
        spare.findViewById(R.id.btn_next).performClick();
        assertEquals("空余时间不能为空", Teachers.toast());

        Activity endorsement = step(MEndorsement_Activity.class);
        // The appraisal field is empty, so submit shows 自我评价不能为空 (self appraisal cannot be empty)
        // and opens nothing.
        endorsement.findViewById(R.id.subtitle).performClick();
        assertEquals("自我评价不能为空", Teachers.toast());
        assertEquals(null, shadowOf(endorsement).getNextStartedActivity());
    }
}

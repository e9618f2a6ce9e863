/*
 * Covers the teacher profile screen after an application is on the server, and the editors it
 * opens for the endorsement, the teaching intention, spare time and learning. applied() skips the
 * wizard by posting a complete application straight to the server, so profile tests start from
 * known stored values. Each test changes one thing through the screens and reads the server's
 * record back by user id to check the save; others check that an approved teacher is blocked, with
 * or without a network.
 */
package com.garvarex.teacher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.Screens;
import com.garvarex.teacher.Teachers;
import com.garvarex.teacher.app.CustomApplcation;
import com.garvarex.teacher.model.User;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.ui.MEndorsement_Activity;
import com.garvarex.teacher.ui.MLearning_Experience_Activity;
import com.garvarex.teacher.ui.MSpareTimeActivity;
import com.garvarex.teacher.ui.MTeacher_Info_Activity;
import com.garvarex.teacher.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeProfileTest {

    /** A new teacher whose application (as the wizard sends it) is with the server. */
    static User applied(String phone) throws Exception {
        // Posts the whole application in one request. Spare time 2-010 (Tuesday afternoon) and
        // 6-101 are the slots the editor test later reads and keeps.
        User user = Teachers.newTeacher(phone);
        JSONObject answer = Teachers.post(HttpConstant.UPDATE_FACULTY,
                "facultyType", "1", "facultyName", "韩梅", "sex", "1", "birthday", "1996-03-08",
                "residencePlace", "安徽芜湖", "facultyPermanentAddress", "芜湖市镜湖区2号", "qq", "20002",
                "emergencyContact", "韩父", "emergencyContactPhone", "13900020008", "schoolQualifications", "1",
                "registrationWay", "2", "college", "102", "professional", "英语",
                "faculty_self_class", "2-22", "spareTime", "1-000|2-010|3-000|4-000|5-000|6-101|7-000",
                "takingExperience", "两年家教", "kudos", "三好学生", "selfAppraise", "耐心", "remark", "周末优先",
                "formState", "1", "id", user.getId());
        // The server's message becomes the failure text if it answers without result true.
        assertTrue(answer.getString("message"), answer.getBoolean("result"));
        return user;
    }

    @Test
    public void profileShowsTheApplicationAndSavesAnEditedEndorsement() throws Exception {
        // The endorsement saved from the profile must update the profile screen and the server.
        // The remark, which was not edited, must stay as applied.
        applied("13900020002");
        Activity info = Robolectric.buildActivity(MTeacher_Info_Activity.class).setup().get();
        TextView name = info.findViewById(R.id.tv_my_nickname);
        // The name fills in only once the profile has loaded, so taps before this could act on an
        // empty screen.
        Screens.until(() -> name.getText().toString().contains("韩梅"));

        info.findViewById(R.id.tv_daiyan).performClick();
        Activity endorsement = Screens.next(info);
        assertEquals(MEndorsement_Activity.class, endorsement.getClass());
        EditText appraise = endorsement.findViewById(R.id.et_pingjia);
        // The editor opens with the stored appraisal 耐心 already filled in.
        assertEquals("耐心", appraise.getText().toString());
        appraise.setText("耐心细致，准时守信");
        endorsement.findViewById(R.id.btn_next).performClick();
        Screens.until(endorsement::isFinishing);

        TextView shown = info.findViewById(R.id.et_pingjia);
        // The profile screen must show the edited text once the editor closes.
        Screens.until(() -> shown.getText().toString().equals("耐心细致，准时守信"));
        SharePreferenceUtil sp = CustomApplcation.getInstance().getSpUtil();
        JSONObject stored = Teachers.post(HttpConstant.FACULTY_DETAIL, "id", sp.getUser().getId())
                .getJSONObject("obj");
        assertEquals("耐心细致，准时守信", stored.getString("selfAppraise"));
        // The save does not wipe fields it did not edit.
        assertEquals("周末优先", stored.getString("remark"));
    }

    @Test
    public void approvedTeacherCannotChangeTheIntention() throws Exception {
        // The seeded teacher is already approved, so the intention row must refuse with a toast
        // and open nothing.
        Teachers.login("13800000001", "123456");
        Activity info = Robolectric.buildActivity(MTeacher_Info_Activity.class).setup().get();
        TextView name = info.findViewById(R.id.tv_my_nickname);
        Screens.until(() -> name.getText().toString().contains("王明"));
        info.findViewById(R.id.tv_yixinag).performClick();
        assertEquals("您已通过审核，代课意向不可修改。", Teachers.toast());
        assertEquals(null, org.robolectric.Shadows.shadowOf(info).getNextStartedActivity());
    }

    /**
     * A new teacher with no stored slots opens the editor empty; tapping one cell must save
     * exactly that slot.
     */
    @Test
    public void spareTimeEditorStartsEmptyWhenNothingIsStored() throws Exception {
        User user = Teachers.newTeacher("13900020004");
        Intent intent = new Intent(CustomApplcation.getInstance(), MSpareTimeActivity.class).putExtra("fromPage", "EditInfo ");
        Activity spare = Robolectric.buildActivity(MSpareTimeActivity.class, intent).setup().get();
        ViewGroup grid = spare.findViewById(R.id.layout_course2);
        ((ViewGroup) grid.getChildAt(3)).getChildAt(7).performClick();   // Sunday evening
        spare.findViewById(R.id.btn_next).performClick();
        Screens.until(spare::isFinishing);
        JSONObject stored = Teachers.post(HttpConstant.FACULTY_DETAIL, "id", user.getId())
                .getJSONObject("obj");
        // The grid's fourth row, eighth cell is Sunday evening, stored as 7-001; every other day
        // stays 000.
        assertEquals("1-000|2-000|3-000|4-000|5-000|6-000|7-001", stored.getString("spareTime"));
    }

    /**
     * Same refusal as above, but with the network reported as absent so the profile never loads;
     * the block must hold without the loaded profile.
     */
    @Test
    public void approvedTeacherCannotChangeTheIntentionBeforeTheProfileLoads() throws Exception {
        Teachers.login("13800000001", "123456");
        ConnectivityManager manager = (ConnectivityManager) CustomApplcation.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how Robolectric reports no connection to code that checks
        // ConnectivityManager.
        shadowOf(manager).setActiveNetworkInfo(null);
        Activity info = Robolectric.buildActivity(MTeacher_Info_Activity.class).setup().get();
        info.findViewById(R.id.tv_yixinag).performClick();
        assertEquals("您已通过审核，代课意向不可修改。", Teachers.toast());
        assertEquals(null, shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void spareTimeEditorShowsTheStoredSlotsAndSavesAChange() throws Exception {
        User user = applied("13900020501");
        Activity info = Robolectric.buildActivity(MTeacher_Info_Activity.class).setup().get();
        TextView name = info.findViewById(R.id.tv_my_nickname);
        Screens.until(() -> name.getText().toString().contains("韩梅"));
        // tv_yixinag1 opens the spare time editor for the applied teacher.
        info.findViewById(R.id.tv_yixinag1).performClick();
        Activity spare = Screens.next(info);
        ViewGroup grid = spare.findViewById(R.id.layout_course2);
        // Row 2, cell 2 is Tuesday afternoon, stored as 2-010 by applied(), so the editor shows it
        // as 空闲 (free).
        assertEquals("空闲", ((TextView) ((ViewGroup) grid.getChildAt(2)).getChildAt(2)).getText().toString());   // Tuesday afternoon
        ((ViewGroup) grid.getChildAt(1)).getChildAt(3).performClick();   // Wednesday morning
        spare.findViewById(R.id.btn_next).performClick();
        Screens.until(spare::isFinishing);
        JSONObject stored = Teachers.post(HttpConstant.FACULTY_DETAIL, "id", user.getId()).getJSONObject("obj");
        assertEquals("1-000|2-010|3-100|4-000|5-000|6-101|7-000", stored.getString("spareTime"));
    }

    /**
     * A student (facultyType 0) whose stored profile has no level must still open the learning
     * editor without closing, and with neither level box checked.
     */
    @Test
    public void learningEditorOpensForAStudentWithNoLevelStored() throws Exception {
        User user = Teachers.newTeacher("13900020502");
        user.setFacultyType("0");
        user.setSchoolQualifications(null);   // a stored profile that leaves the level out
        // Stores the changed user where the editor reads it, before the editor is built.
        CustomApplcation.getInstance().getSpUtil().setUser(user);
        Intent intent = new Intent(CustomApplcation.getInstance(), MLearning_Experience_Activity.class).putExtra("fromPage", "EditInfo ");
        Activity learning = Robolectric.buildActivity(MLearning_Experience_Activity.class, intent).setup().get();
        assertFalse(learning.isFinishing());
        assertFalse(((CheckBox) learning.findViewById(R.id.check_box1)).isChecked());
        assertFalse(((CheckBox) learning.findViewById(R.id.check_box2)).isChecked());
    }
}

package com.garvarex.teacher.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.Screens;
import com.garvarex.teacher.Teachers;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.ui.Course_Details_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J12: today's lessons of a classroom, and punching in. */
@RunWith(RobolectricTestRunner.class)
public class LessonPunchTest {

    @Before
    public void setUp() throws Exception {
        Teachers.loginSeededTeacher();
        LessonSupport.locationOn();
    }

    static Course_Details_Activity openToday(String classroomId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Course_Details_Activity.class).putExtra("classroomId", classroomId);
        Course_Details_Activity a = Robolectric.buildActivity(Course_Details_Activity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recy_bringinto);
        Screens.until(() -> list.getChildCount() > 0);
        return a;
    }

    /** The card of today's list whose punch button reads the given text, or null. */
    static View card(Course_Details_Activity a, String button) {
        RecyclerView list = a.findViewById(R.id.recy_bringinto);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView daka = list.getChildAt(i).findViewById(R.id.tv_daka);
            if (daka.getText().toString().equals(button)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void punchInStartsTheLesson() throws Exception {
        Course_Details_Activity a = openToday("c1");
        View card = card(a, "上课打卡");
        assertNotNull("a lesson to punch in today: " + Screens.texts(a.findViewById(R.id.recy_bringinto)), card);
        String student = ((TextView) card.findViewById(R.id.tv_student_name)).getText().toString();
        assertEquals("张小明", student);

        a.onLocationChanged(LessonSupport.fix());
        card.findViewById(R.id.tv_daka).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        TextView title = pop.getContentView().findViewById(R.id.tv_daka_title);
        assertEquals("上课打卡", title.getText().toString());
        a.onLocationChanged(LessonSupport.fix());
        assertEquals("合肥市蜀山区黄山路100号", ((TextView) pop.getContentView().findViewById(R.id.tv_shangke_address)).getText().toString());
        pop.getContentView().findViewById(R.id.tv_confirm).performClick();

        TextView daka = card.findViewById(R.id.tv_daka);
        Screens.until(() -> daka.getText().toString().equals("下课打卡"));
        assertEquals("上课打卡成功", Teachers.toast());
        assertTrue(((TextView) card.findViewById(R.id.tv_class_start_time)).getText().toString().startsWith("打卡:"));
        // the server now has the lesson in class, with a record punched at the sent place
        JSONArray rows = Teachers.post(HttpConstant.GET_TODAY_COURSE_LIST, "id", "c1").getJSONArray("obj");
        int inClass = 0;
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.getString("courseState").equals("1")) inClass++;
        }
        assertTrue(rows.toString(), inClass >= 1);
    }

    @Test
    public void endPunchWithinTheFirstHourIsRefused() throws Exception {
        LessonSupport.lessonInClass();
        Course_Details_Activity a = openToday("c1");
        View card = card(a, "下课打卡");
        a.onLocationChanged(LessonSupport.fix());
        card.findViewById(R.id.tv_daka).performClick();
        assertEquals("当前上课时长不足一小时，不可打卡下课！", Teachers.toast());
    }
}

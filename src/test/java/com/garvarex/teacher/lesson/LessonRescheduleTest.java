/*
 * Applies to reschedule a lesson, either by opening the reschedule screen for a class course
 * directly or by reaching it from a calendar row. On that screen a date and a time are chosen
 * through popups, a reason is typed on a separate screen, and the application is submitted. click
 * runs the main looper after each tap so the next tap is accepted, and confirmLatestPopup presses
 * the confirm button of the popup opened last. The first test checks that leaving the time wheel
 * with back keeps the old label and blocks submission. The second follows the whole path through
 * to the server's calendar.
 */
package com.garvarex.teacher.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.garvarex.teacher.R;
import com.garvarex.teacher.Screens;
import com.garvarex.teacher.Teachers;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.ui.Lecture_Activity;
import com.garvarex.teacher.ui.MClassroom_Details_Activity;
import com.garvarex.teacher.ui.Reason_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

/** J16: applying to reschedule a lesson still to teach, from the calendar. */
@RunWith(RobolectricTestRunner.class)
public class LessonRescheduleTest {

    @Before
    public void setUp() throws Exception {
        Teachers.loginSeededTeacher();
    }

    /** A tap, then the main looper runs (ButterKnife's click guard re-arms itself there). */
    private static void click(View v) {
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void confirmLatestPopup() {
        // Takes whichever popup was shown last, so it must be called right after the tap that
        // opens the popup wanted.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void aTimeScrolledToButNotConfirmedIsNotTaken() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Lecture_Activity.class).putExtra("classCourseId", "cc4");
        // The screen shows a dialog as it opens. Dismissing it leaves the popups below as the
        // latest UI.
        Lecture_Activity lecture = Robolectric.buildActivity(Lecture_Activity.class, intent).setup().get();
        ShadowDialog.getLatestDialog().dismiss();
        // With a date confirmed, the only missing choice at submission is the time, which is what
        // the toast at the end reports.
        click(lecture.findViewById(R.id.tv_date));
        confirmLatestPopup();
        TextView time = lecture.findViewById(R.id.tv_time);
        CharSequence shown = time.getText();
        click(time);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // the wheel is turned to another time, then the popup is left with back
        ReflectionHelpers.callInstanceMethod(NumberPicker.class, pop.getContentView().findViewById(R.id.ps_grade), "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, 5), ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // setValueInternal is NumberPicker's private setter. It is called by reflection with
        // notify set to true, so listeners see index 5 as they would after a real scroll. Back is
        // then pressed instead of confirm.
        pop.getContentView().findViewById(R.id.tv_fanhui).performClick();
        assertEquals(shown, time.getText());
        Screens.pauseBeforeNextTap();
        click(lecture.findViewById(R.id.btn_next));
        assertEquals("请选择上课时间", Teachers.toast());
    }

    @Test
    public void rescheduleALessonToTeach() throws Exception {
        MClassroom_Details_Activity cal = LessonCalendarTest.openCalendar();
        // Two days ahead, so the lesson is still to be taught. The LessonCalendarTest helpers tap
        // that day and find a row with a reschedule button.
        LocalDate day = LocalDate.now().plusDays(2);
        ListView lessons = LessonCalendarTest.tapDay(cal, day);
        View row = LessonCalendarTest.rowWith(lessons, R.id.tv_tiaoke);
        assertNotNull("a lesson to teach on " + day, row);
        row.findViewById(R.id.tv_tiaoke).performClick();
        Lecture_Activity lecture = (Lecture_Activity) Screens.next(cal);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        click(lecture.findViewById(R.id.tv_date));
        confirmLatestPopup();
        String date = ((TextView) lecture.findViewById(R.id.tv_date)).getText().toString();
        // The confirmed date is shown as yyyy-MM-dd.
        assertTrue(date, date.matches("\\d{4}-\\d{2}-\\d{2}"));
        click(lecture.findViewById(R.id.tv_time));
        confirmLatestPopup();
        String time = ((TextView) lecture.findViewById(R.id.tv_time)).getText().toString();

        click(lecture.findViewById(R.id.tv_reason));
        // The reason screen is started for a result. Robolectric does not carry a result between
        // activities on its own, so the test opens that screen itself, finishes it, and hands the
        // result code and intent back through receiveResult.
        Intent asked = shadowOf(lecture).getNextStartedActivityForResult().intent;
        Reason_Activity reason = (Reason_Activity) Screens.open(asked);
        ((EditText) reason.findViewById(R.id.et_reason)).setText("学生期中考试");
        click(reason.findViewById(R.id.tv_finish));
        assertTrue(reason.isFinishing());
        shadowOf(lecture).receiveResult(asked, shadowOf(reason).getResultCode(), shadowOf(reason).getResultIntent());
        assertEquals("学生期中考试", ((TextView) lecture.findViewById(R.id.tv_reason)).getText().toString());

        Screens.pauseBeforeNextTap();
        click(lecture.findViewById(R.id.btn_next));
        // The screen finishes only after the submission has been answered, so the toast and the
        // server check come after it.
        Screens.until(lecture::isFinishing);
        assertEquals("调课申请已提交", Teachers.toast());
        // the server holds the lesson as being rescheduled
        String month = day.toString().substring(0, 7);
        // LocalDate.toString gives yyyy-MM-dd, so its first seven characters are the month the
        // calendar request expects.
        JSONArray days = Teachers.post(HttpConstant.COURSE_CALENDAR, "loginWay", "2", "classCourseMonth", month).getJSONArray("obj");
        // A courseState of "-1" somewhere in that month's days marks the lesson as being
        // rescheduled.
        assertTrue(days.toString(), days.toString().contains("\"courseState\":\"-1\""));
        assertTrue(time, time.matches("\\d{2}:\\d{2}"));
    }
}

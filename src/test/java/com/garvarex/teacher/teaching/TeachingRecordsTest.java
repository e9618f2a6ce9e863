/*
 * Hosts each classroom record fragment (punch, journal, pay) in the shared Host activity, chosen
 * by class name and classroom id in the intent, and checks what it lists for a tapped calendar day
 * or a whole month. The tapped-day tests go through recordsOfFinishedLesson, which waits for the
 * month's load and then finds the day's cell by reading each DayView's private day field. The
 * month tests first fetch the server's real month answer with post, edit it (drop the list, move
 * or strip a day) and serve the edited JSON with serverAnswers for the try block only. Dates come
 * from LocalDate.now(), so seeded lessons are found by their days before today.
 */
package com.garvarex.teacher.teaching;

import static com.garvarex.teacher.Teachers.loginSeededTeacher;
import static com.garvarex.teacher.Teachers.post;
import static com.garvarex.teacher.Teachers.serverAnswers;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.Screens;
import com.garvarex.teacher.fragment.ClassroomFragment;
import com.garvarex.teacher.fragment.JournalFragment;
import com.garvarex.teacher.fragment.PayFragment;
import com.garvarex.teacher.net.HttpConstant;
import com.ldf.calendar.component.State;
import com.ldf.calendar.view.Day;
import com.ldf.calendar.view.DayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;

/** J17: a classroom's punch, journal and pay records, by month and by tapped day. */
@RunWith(RobolectricTestRunner.class)
public class TeachingRecordsTest extends TeachingBase {

    /** Hosts a record fragment of the classroom and taps the day, daysAgo, of its seeded finished lesson. */
    private View recordsOfFinishedLesson(Class<?> fragment, String classroomId, int daysAgo) throws Exception {
        loginSeededTeacher();
        Activity host = records(fragment, classroomId);
        final View root = host.getWindow().getDecorView();
        // The lesson lies daysAgo before today, which can fall in the previous month: with daysAgo
        // 2 on a month's first day the date is in last month, so the calendar steps back one month
        // first.
        LocalDate day = LocalDate.now().minusDays(daysAgo);
        if (day.getMonthValue() != LocalDate.now().getMonthValue()) {
            host.findViewById(R.id.img_pre_month).performClick();
        }
        final View list = host.findViewById(R.id.list);
        // Waits for the month's answer to be drawn, as either the list or the no-data view, so the
        // tap comes after the month's records arrived.
        Screens.until(() -> host.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE || list.getVisibility() == View.VISIBLE);
        cell(root, day).performClick();
        // The list shows only once the tapped day's records are drawn.
        Screens.until(() -> list.getVisibility() == View.VISIBLE);
        return list;
    }

    /** Hosts a record fragment of the classroom. */
    private static Activity records(Class<?> fragment, String classroomId) {
        // The fragment is named by its class name for Host to build, and the classroom id goes
        // along as a second extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Host.class)
                .putExtra("fragment", fragment.getName()).putExtra("classroomId", classroomId);
        return Robolectric.buildActivity(Host.class, intent).setup().get();
    }

    /** The calendar cell of the shown month for the date. */
    static View cell(View root, LocalDate date) throws Exception {
        // DayView keeps its Day in a private field, so it is read by reflection.
        Field dayField = DayView.class.getDeclaredField("day");
        dayField.setAccessible(true);
        for (DayView v : views(root, DayView.class)) {
            Day d = (Day) dayField.get(v);
            // Cells for the adjacent months' days are skipped, so a day number shown twice matches
            // only the shown month's cell; the month is compared as 1 to 12, the range of
            // getMonthValue.
            if (d != null && d.getState() != State.PAST_MONTH && d.getState() != State.NEXT_MONTH
                    && d.getDate().getYear() == date.getYear() && d.getDate().getMonth() == date.getMonthValue()
                    && d.getDate().getDay() == date.getDayOfMonth()) {
                return v;
            }
        }
        // No match means the date is not in the shown month, and the test fails naming the date.
        throw new AssertionError("no calendar cell for " + date);
    }

    @Test
    public void punchRecordsOfATappedDay() throws Exception {
        List<String> texts = Screens.texts(recordsOfFinishedLesson(ClassroomFragment.class, "c1", 2));
        assertTrue(texts.toString(), texts.contains("打卡位置：合肥市蜀山区黄山路100号"));
        assertTrue(texts.toString(), texts.contains("(2课时)"));
        // The labels must not show up as bare texts of their own; per the message, each label
        // shows only once.
        assertFalse("each label shows once: " + texts, texts.contains("上课打卡：") || texts.contains("下课打卡：") || texts.contains("上课时长："));
    }

    @Test
    public void journalOfATappedDay() throws Exception {
        List<String> texts = Screens.texts(recordsOfFinishedLesson(JournalFragment.class, "c1", 2));
        assertTrue(texts.toString(), texts.contains("练习册第3页"));
    }

    @Test
    public void payOfATappedDayShowsFrozenPay() throws Exception {
        List<String> texts = Screens.texts(recordsOfFinishedLesson(PayFragment.class, "c2", 1));
        assertTrue(texts.toString(), texts.contains("还没到结算课酬的时间哦~"));
        assertTrue(texts.toString(), texts.contains("上课总时长：1课时   (前1.5课时冻结)"));
    }

    @Test
    public void punchRecordsOfAMonthWhosePageHasNoList() throws Exception {
        loginSeededTeacher();
        JSONObject month = post(HttpConstant.GET_PUNCH_CARDLIST, "classroomId", "c1", "classRecordMonth", LocalDate.now().toString().substring(0, 7));
        // Dropping page.list leaves a month page with no records at all, which must lead to the
        // no-data view.
        month.getJSONObject("page").remove("list");
        // The edited month is served only inside the try; closing it gives back the server's own
        // answers.
        try (AutoCloseable served = serverAnswers(HttpConstant.GET_PUNCH_CARDLIST, month.toJSONString())) {
            Activity host = records(ClassroomFragment.class, "c1");
            Screens.until(() -> host.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void journalOfAMonthsFirstDayThenOfAMonthWhosePageHasNoList() throws Exception {
        loginSeededTeacher();
        // lessonDay is yyyy-MM-dd, so its first seven characters are the yyyy-MM month the request
        // asks for.
        String lessonDay = LocalDate.now().minusDays(2).toString();
        JSONObject month = post(HttpConstant.GET_LOGLIST, "classroomId", "c1", "classRecordMonth", lessonDay.substring(0, 7));
        JSONArray days = month.getJSONObject("page").getJSONArray("list");
        // Keeps only the lesson day's entry, then moves it to the first day of last month.
        days.removeIf(day -> !lessonDay.equals(((JSONObject) day).getString("punchCardDay")));
        days.getJSONObject(0).put("punchCardDay", LocalDate.now().minusMonths(1).withDayOfMonth(1).toString());
        Activity host;
        View list, none;
        try (AutoCloseable served = serverAnswers(HttpConstant.GET_LOGLIST, month.toJSONString())) {
            host = records(JournalFragment.class, "c1");
            list = host.findViewById(R.id.list);
            none = host.findViewById(R.id.tv_no_data);
            // This month shows no data, as its only entry now carries last month's date.
            Screens.until(() -> none.getVisibility() == View.VISIBLE);
            host.findViewById(R.id.img_pre_month).performClick();   // lists the journal of last month's first day
            Screens.until(() -> list.getVisibility() == View.VISIBLE);
            assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains("练习册第3页"));
        }
        // The second answer has no list at all, so moving to the next month must switch the shown
        // list off again.
        month.getJSONObject("page").remove("list");
        try (AutoCloseable served = serverAnswers(HttpConstant.GET_LOGLIST, month.toJSONString())) {
            host.findViewById(R.id.img_next_month).performClick();
            Screens.until(() -> none.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void payOfAMonthWithADayEntryWithoutItsDay() throws Exception {
        loginSeededTeacher();
        JSONObject month = post(HttpConstant.GET_PAYLIST, "classroomId", "c2", "classRecordMonth", LocalDate.now().minusDays(1).toString().substring(0, 7));
        // An entry without classRecordDay cannot be placed on a day, and the month must fall back
        // to no data.
        month.getJSONObject("page").getJSONArray("list").getJSONObject(0).remove("classRecordDay");
        try (AutoCloseable served = serverAnswers(HttpConstant.GET_PAYLIST, month.toJSONString())) {
            Activity host = records(PayFragment.class, "c2");
            Screens.until(() -> host.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        }
    }
}

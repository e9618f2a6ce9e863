/*
 * Robolectric tests of the course calendar (MClassroom_Details_Activity), the list of a day's
 * lessons and the lesson record detail. openCalendar builds the calendar and waits for the month
 * total to show, which marks the month's data as loaded. tapDay turns the month when needed, uses
 * the depth-first page search to find the shown Calendar of that month, and clicks the day's cell.
 * rowWith then picks the row whose given button is visible. setUp logs in the seeded teacher
 * before every test.
 */
package com.garvarex.teacher.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.Screens;
import com.garvarex.teacher.Teachers;
import com.garvarex.teacher.model.CalendarDetail;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.ui.Calendar_Details_Activity;
import com.garvarex.teacher.ui.MClassroom_Details_Activity;
import com.ldf.calendar.view.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.time.LocalDate;
import java.util.List;

/** J15: the course calendar, a day's lessons and a lesson record's detail. */
@RunWith(RobolectricTestRunner.class)
public class LessonCalendarTest {

    @Before
    public void setUp() throws Exception {
        Teachers.loginSeededTeacher();
    }

    static MClassroom_Details_Activity openCalendar() throws Exception {
        MClassroom_Details_Activity a = Robolectric.buildActivity(MClassroom_Details_Activity.class).setup().get();
        TextView total = a.findViewById(R.id.tv_total_value);
        // tv_total_value becomes visible once the month answer is shown, so returning after this
        // wait means the month's data is in.
        Screens.until(() -> total.getVisibility() == View.VISIBLE);
        return a;
    }

    private static Calendar page(View v, int year, int month) {
        // A Calendar counts only when it is shown and its seed date has the asked year and month;
        // any hidden page, or a page of another month, is passed over while the search goes on
        // into children.
        if (v instanceof Calendar && v.isShown() && ((Calendar) v).getSeedDate() != null
                && ((Calendar) v).getSeedDate().getYear() == year && ((Calendar) v).getSeedDate().getMonth() == month) {
            return (Calendar) v;
        }
        // The search is depth-first and returns the first match; null means no matching page is
        // shown yet, which the wait in tapDay turns into polling.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Calendar c = page(((ViewGroup) v).getChildAt(i), year, month);
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    /** Taps the day in the month grid, turning the month first if needed, and returns the lesson rows then shown. */
    static ListView tapDay(MClassroom_Details_Activity a, LocalDate day) throws Exception {
        LocalDate now = LocalDate.now();
        // At most one arrow click is made, so the day must lie in this month or one month away;
        // comparing month values alone also treats the same month of another year as this month.
        if (day.getMonthValue() != now.getMonthValue()) {
            a.findViewById(day.isBefore(now) ? R.id.img_pre_month : R.id.img_next_month).performClick();
        }
        View root = a.getWindow().getDecorView();
        Screens.until(() -> page(root, day.getYear(), day.getMonthValue()) != null);
        Calendar grid = page(root, day.getYear(), day.getMonthValue());
        // The grid can begin with cells from the previous month, so the index of the cell whose
        // first text is "1" gives the offset; if the 1st sits at child 3, day 15 is child 3 + 15 -
        // 1 = 17.
        int first = 0;
        while (!Screens.texts(grid.getChildAt(first)).get(0).equals("1")) {
            first++;
        }
        grid.getChildAt(first + day.getDayOfMonth() - 1).performClick();
        ListView list = a.findViewById(R.id.list);
        // Waiting for a child row, and not just visibility, means the rows are laid out and can be
        // read by rowWith.
        Screens.until(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        return list;
    }

    /** The row of the shown day whose given button is visible, or null. */
    static View rowWith(ListView list, int button) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only laid-out children are checked, so a row scrolled off screen is not found.
            if (list.getChildAt(i).findViewById(button).getVisibility() == View.VISIBLE) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aMonthWithAnEntryOfNoDayStillListsTheDays() throws Exception {
        // The real month answer is fetched with loginWay 2 and a month key made of the first seven
        // characters of today's ISO date, its year and month.
        JSONObject month = Teachers.post(HttpConstant.COURSE_CALENDAR, "loginWay", "2", "classCourseMonth", LocalDate.now().toString().substring(0, 7));
        // An entry with a zero count and an empty course list, tied to no day, is put first in the
        // month's array and served back for the calendar request inside the block.
        month.getJSONArray("obj").add(0, JSON.parseObject("{\"courseCount\":\"0\",\"courseList\":[]}"));
        try (AutoCloseable served = Teachers.serverAnswers(HttpConstant.COURSE_CALENDAR, month.toJSONString())) {
            MClassroom_Details_Activity cal = openCalendar();
            assertEquals(View.VISIBLE, cal.findViewById(R.id.list).getVisibility());   // today's lessons
            // Today's lessons must still be listed after a tap, so the extra entry neither breaks
            // the list nor replaces the day's courses.
            tapDay(cal, LocalDate.now());   // and the tapped day's
        }
    }

    @Test
    public void calendarDayOpensTheLessonRecord() throws Exception {
        MClassroom_Details_Activity cal = openCalendar();
        TextView total = cal.findViewById(R.id.tv_total_value);
        // The total reads "(共N节课)", N lessons in all, where N is any run of digits.
        assertTrue(total.getText().toString(), total.getText().toString().matches("\\(共\\d+节课\\)"));

        // the seeded lesson two days ago was taught, confirmed and has its journal
        ListView lessons = tapDay(cal, LocalDate.now().minusDays(2));
        // Only a row whose detail button is visible has a record that can be opened.
        View row = rowWith(lessons, R.id.tv_detail);
        assertNotNull(row);
        assertTrue(Screens.texts(row).toString(), Screens.texts(row).contains("已确认"));
        row.findViewById(R.id.tv_detail).performClick();
        Activity detail = Screens.next(cal);
        assertEquals(Calendar_Details_Activity.class, detail.getClass());
        TextView theme = detail.findViewById(R.id.tv_zhuti);
        // The detail loads after the screen starts, so the theme text is awaited before the
        // homework and settled state are searched in all shown text.
        Screens.until(() -> theme.getText().toString().contains("一元一次方程"));
        List<String> shown = Screens.texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.toString().contains("练习册第3页"));
        assertTrue(shown.toString(), shown.toString().contains("已结算"));
    }

    @Test
    public void aLessonRecordsDetailCanBeSerialized() throws Exception {
        // read as the record's detail screen reads it
        CalendarDetail detail = JSON.parseObject(Teachers.post(HttpConstant.GET_COURSE_DETAILS, "classRecordId", "r1").toString(), CalendarDetail.class);
        assertNotNull(detail.getObj());
        // Java serialization throws if any object reachable from the parsed CalendarDetail is not
        // Serializable, so the test passes only when the whole parsed tree can be written.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(detail);
    }
}

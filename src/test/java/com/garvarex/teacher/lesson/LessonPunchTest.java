/*
 * Drives a classroom's today-lessons screen under Robolectric: it punches a lesson in and out and
 * checks what the screen shows, what the server stores and which background timers run. The static
 * helpers todayScreen, openToday and card open the screen for a classroom id and pick a row by the
 * text on its punch button, and LessonSupport reuses them. Timer threads are found by taking a
 * snapshot before an action and another after it. The difference between the two is the thread a
 * row started, so later steps can wait for that thread to end. Before each test the seeded teacher
 * logs in and location is switched on.
 */
package com.garvarex.teacher.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvarex.teacher.R;
import com.garvarex.teacher.Screens;
import com.garvarex.teacher.Teachers;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.model.CourseDetail;
import com.garvarex.teacher.ui.Course_Details_Activity;
import com.garvarex.teacher.ui.MSubmit_Journal_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** J12: today's lessons of a classroom, punching in and out (the end punch opens the J14 journal). */
@RunWith(RobolectricTestRunner.class)
public class LessonPunchTest {

    @Before
    public void setUp() throws Exception {
        // Every test needs a session and enabled location providers. No position is set here;
        // tests that need a fix call deviceAtTheClassroom themselves.
        Teachers.loginSeededTeacher();
        LessonSupport.locationOn();
    }

    /**
     * For callers that never leave the screen, such as LessonSupport.lessonInClass: the activity
     * stays created and nothing here destroys it.
     */
    static Course_Details_Activity openToday(String classroomId) throws Exception {
        return todayScreen(classroomId).get();
    }

    /** Today's lessons of the classroom, shown, with the controller that can leave the screen. */
    static ActivityController<Course_Details_Activity> todayScreen(String classroomId) throws Exception {
        // The screen takes its classroom from the "classroomId" extra, and setup() carries it
        // through create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Course_Details_Activity.class).putExtra("classroomId", classroomId);
        ActivityController<Course_Details_Activity> screen = Robolectric.buildActivity(Course_Details_Activity.class, intent).setup();
        RecyclerView list = screen.get().findViewById(R.id.recy_bringinto);
        // The rows arrive after a request answers. Returning sooner would leave card() with no
        // children to search.
        Screens.until(() -> list.getChildCount() > 0);
        return screen;
    }

    /** The threads of the java.util.Timers now running. */
    static Set<Thread> timerThreads() {
        Set<Thread> out = new HashSet<>();
        // TimerThread is package-private, so it is matched by its class-name string. Every live
        // thread in the JVM is scanned, so callers compare two snapshots rather than reading one
        // set alone.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().equals("java.util.TimerThread")) {
                out.add(t);
            }
        }
        return out;
    }

    /** The card of today's list whose punch button shows the given text, or null. */
    static View card(Course_Details_Activity a, String button) {
        RecyclerView list = a.findViewById(R.id.recy_bringinto);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows currently laid out as RecyclerView children are searched, and a button
            // that is hidden is skipped even if its text matches. A row scrolled out of view gives
            // null.
            TextView daka = list.getChildAt(i).findViewById(R.id.tv_daka);
            if (daka.isShown() && daka.getText().toString().equals(button)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void punchInThenOutAnHourLater() throws Exception {
        LessonSupport.deviceAtTheClassroom();
        ActivityController<Course_Details_Activity> screen = todayScreen("c1");
        Course_Details_Activity a = screen.get();
        View card = card(a, "上课打卡");
        assertNotNull("a lesson to punch in today: " + Screens.texts(a.findViewById(R.id.recy_bringinto)), card);
        String student = ((TextView) card.findViewById(R.id.tv_student_name)).getText().toString();
        assertEquals("张小明", student);

        PopupWindow pop = LessonSupport.tapPunch(card);
        // The snapshot is taken after the popup opens but before the confirm, so the only thread
        // the difference at the next snapshot can hold is the one the confirm starts.
        Set<Thread> timers = timerThreads();
        assertTrue(pop.isShowing());
        TextView title = pop.getContentView().findViewById(R.id.tv_daka_title);
        assertEquals("上课打卡", title.getText().toString());
        assertEquals(LessonSupport.PUNCH_ADDRESS, ((TextView) pop.getContentView().findViewById(R.id.tv_shangke_address)).getText().toString());
        pop.getContentView().findViewById(R.id.tv_confirm).performClick();

        TextView daka = card.findViewById(R.id.tv_daka);
        // The button turning to the punch-out text shows that the punch-in answer has arrived. The
        // toast and start-label checks below depend on that.
        Screens.until(() -> daka.getText().toString().equals("下课打卡"));
        assertEquals("上课打卡成功", Teachers.toast());
        assertTrue(((TextView) card.findViewById(R.id.tv_class_start_time)).getText().toString().startsWith("打卡:"));
        Set<Thread> started = timerThreads();
        started.removeAll(timers);   // the card's lesson timer
        // Exactly one new timer means the punch started a single lesson timer for this row.
        assertEquals(1, started.size());

        // an hour passes: the start the screen holds for the lesson lies an hour back
        Field rows = Course_Details_Activity.class.getDeclaredField("myList");
        // myList is the screen's private row list, read by reflection at the card's adapter
        // position. The start is held as a millisecond string, so subtracting 3600000 moves it
        // back an hour; for example "7200000" becomes "3600000". Without this the end punch is
        // refused, as endPunchWithinTheFirstHourIsRefused shows.
        rows.setAccessible(true);
        RecyclerView list = a.findViewById(R.id.recy_bringinto);
        CourseDetail.ObjBean row = ((List<CourseDetail.ObjBean>) rows.get(a)).get(list.getChildAdapterPosition(card));
        row.setStartRecordTime(String.valueOf(Long.parseLong(row.getStartRecordTime()) - 3600000));
        Screens.pauseBeforeNextTap();
        pop = LessonSupport.tapPunch(card);
        assertEquals("下课打卡", ((TextView) pop.getContentView().findViewById(R.id.tv_daka_title)).getText().toString());
        pop.getContentView().findViewById(R.id.tv_confirm).performClick();
        // The end punch opens the journal screen, which must receive the same classRecordId as the
        // row.
        Activity journal = Screens.next(a);
        assertEquals(MSubmit_Journal_Activity.class, journal.getClass());
        assertEquals(row.getClassRecordId(), journal.getIntent().getStringExtra("classRecordId"));

        // the server holds the record punched in and out at the device's address
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        // The month follows the device clock in yyyy-MM form, the same form the "classRecordMonth"
        // parameter is sent in. The checks below search the raw JSON text, so the address must
        // appear with exactly these quotes.
        String records = Teachers.post(HttpConstant.GET_PUNCH_CARDLIST, "classroomId", "c1", "classRecordMonth", month).toString();
        assertTrue(records, records.contains("\"startClassAddress\":\"" + LessonSupport.PUNCH_ADDRESS + "\""));
        assertTrue(records, records.contains("\"endClassAddress\":\"" + LessonSupport.PUNCH_ADDRESS + "\""));

        // leaving the screen ends the lesson timer
        screen.pause().stop().destroy();
        // The screen was destroyed first, and join waits at most 5 seconds. A thread that is no
        // longer alive shows the timer was cancelled, not that the wait ran out.
        Thread timer = started.iterator().next();
        timer.join(5000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void punchTapWithoutAFixOpensNothing() throws Exception {
        // No deviceAtTheClassroom here, so the location manager has no simulated fix.
        ActivityController<Course_Details_Activity> screen = todayScreen("c1");
        Course_Details_Activity a = screen.get();
        View card = card(a, "上课打卡");
        // The row may already be punched in from earlier server state, so either button text is
        // accepted.
        if (card == null) {
            card = card(a, "下课打卡");
        }
        // the device has no fix, so the location SDK reports only errors: each tap just starts locating again
        LessonSupport.tapPunch(card);
        // Advances the main looper by 3 seconds of virtual time so that the locating callbacks get
        // to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // An empty toast and no popup mean the failed locating showed the user nothing.
        assertEquals("", Teachers.toast());
        Screens.pauseBeforeNextTap();
        LessonSupport.tapPunch(card);
        // leaving the screen stops locating: nothing is left to run on the main thread
        screen.pause().stop().destroy();
        // After destroy, another 10 seconds of idling must leave no task due. A locating loop that
        // re-armed itself would still have a scheduled time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("a task still due", Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void endPunchWithinTheFirstHourIsRefused() throws Exception {
        LessonSupport.deviceAtTheClassroom();
        // lessonInClass has just made sure a lesson is in class, so far less than an hour has
        // passed since its start.
        LessonSupport.lessonInClass();
        Course_Details_Activity a = openToday("c1");
        View card = card(a, "下课打卡");
        // The button is clicked directly rather than through tapPunch, because a refusal is
        // expected instead of a popup.
        card.findViewById(R.id.tv_daka).performClick();
        assertEquals("当前上课时长不足一小时，不可打卡下课！", Teachers.toast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aClockedInRowsTimerStopsWhenTheListEmptiesOrTheScreenCloses() throws Exception {
        LessonSupport.deviceAtTheClassroom();
        LessonSupport.lessonInClass();
        // The snapshot is taken before the screen opens. The clocked-in row starts its minute
        // timer when it is bound.
        Set<Thread> before = timerThreads();
        Course_Details_Activity a = openToday("c1");
        Set<Thread> ticking = timerThreads();
        ticking.removeAll(before);
        assertFalse("the clocked-in row's minute timer runs", ticking.isEmpty());
        // the screen empties its list, as a reload without network does
        Field rows = Course_Details_Activity.class.getDeclaredField("myList");
        // Clearing the private list and notifying the adapter unbinds every row. Waiting until no
        // new thread is alive shows that a row's timer stops when the row leaves the list.
        rows.setAccessible(true);
        ((List<CourseDetail.ObjBean>) rows.get(a)).clear();
        ((RecyclerView) a.findViewById(R.id.recy_bringinto)).getAdapter().notifyDataSetChanged();
        Screens.until(() -> ticking.stream().noneMatch(Thread::isAlive));

        // A second screen is opened and its timer is isolated the same way. This time only
        // destroying the screen may stop it.
        Set<Thread> open = timerThreads();
        ActivityController<Course_Details_Activity> screen = todayScreen("c1");
        Set<Thread> shown = timerThreads();
        shown.removeAll(open);
        assertFalse("the clocked-in row's minute timer runs", shown.isEmpty());
        screen.pause().stop().destroy();
        Screens.until(() -> shown.stream().noneMatch(Thread::isAlive));
    }
}

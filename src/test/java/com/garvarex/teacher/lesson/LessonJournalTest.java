/*
 * Robolectric tests of the lesson journal form (MSubmit_Journal_Activity) for seeded record r2.
 * openJournal reaches the form the way a user does, through the submit link on the record detail,
 * while journalOfR2 starts the form directly with the record, classroom and page extras. Both then
 * run fill, which picks the first choice in each of the three grids and types a theme and
 * homework, leaving only the feedback field to each test. submit taps the button and drains the
 * main looper, so the click's work has finished before the test reads the outcome.
 */
package com.garvarex.teacher.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.Screens;
import com.garvarex.teacher.Teachers;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.ui.Calendar_Details_Activity;
import com.garvarex.teacher.ui.MSubmit_Journal_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** J14: the lesson journal of a punched-out lesson (seeded record r2, yesterday's lesson without one). */
@RunWith(RobolectricTestRunner.class)
public class LessonJournalTest {

    @Before
    public void setUp() throws Exception {
        Teachers.loginSeededTeacher();
    }

    /** The lesson record's detail, as the calendar row opens it, then its "submit journal" link. */
    private static MSubmit_Journal_Activity openJournal() throws Exception {
        // The detail screen is started with only the record id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Calendar_Details_Activity.class).putExtra("classRecordId", "r2");
        Calendar_Details_Activity detail = Robolectric.buildActivity(Calendar_Details_Activity.class, intent).setup().get();
        View submit = detail.findViewById(R.id.tv_submit_rizhi);
        // The submit link becomes visible once the record has loaded.
        Screens.until(() -> submit.getVisibility() == View.VISIBLE);
        submit.performClick();
        // Idling the main looper runs the posted work, so the journal screen's start is recorded
        // before Screens.next reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return fill((MSubmit_Journal_Activity) Screens.next(detail));
    }

    /** Picks the first choice of the three grids and fills theme and homework. */
    private static MSubmit_Journal_Activity fill(MSubmit_Journal_Activity journal) throws Exception {
        for (int grid : new int[]{R.id.gv_cate, R.id.gv_zhangwo, R.id.gv_status}) {
            GridView g = journal.findViewById(grid);
            // Each grid must hold all three options before its first one is clicked.
            Screens.until(() -> g.getChildCount() == 3);
            g.getChildAt(0).findViewById(R.id.tv_name).performClick();
        }
        ((EditText) journal.findViewById(R.id.et_zhuti)).setText("现在进行时");
        ((EditText) journal.findViewById(R.id.et_story)).setText("课本第12页练习");
        return journal;
    }

    private static void submit(MSubmit_Journal_Activity journal) throws InterruptedException {
        Screens.pauseBeforeNextTap();
        journal.findViewById(R.id.btn_next).performClick();
        // Idling after the click lets the form's checks and toast run before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void submitTheJournalOfAPunchedOutLesson() throws Exception {
        MSubmit_Journal_Activity journal = openJournal();
        ((EditText) journal.findViewById(R.id.et_rongyu)).setText("本节课复习了现在进行时的构成和用法，课堂练习完成良好，口语表达有进步。");
        submit(journal);
        // The form finishes itself after a successful save, so this wait ends once the answer has
        // been handled.
        Screens.until(journal::isFinishing);
        assertEquals("提交成功", Teachers.toast());
        // The record is read back from the server to prove the save: journal state 1, the theme
        // typed in fill, and the homework rated "优秀".
        JSONObject rec = Teachers.post(HttpConstant.GET_COURSE_DETAILS, "classRecordId", "r2").getJSONObject("obj");
        assertEquals("1", rec.getString("workConclusionState"));
        assertEquals("现在进行时", rec.getString("teachingTheme"));
        assertEquals("优秀", rec.getString("lastHomeworkEvaluationName"));
    }

    private static MSubmit_Journal_Activity journalOfR2() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MSubmit_Journal_Activity.class)
                .putExtra("classRecordId", "r2").putExtra("classroomId", "c2").putExtra("fromPage", "record");
        return fill(Robolectric.buildActivity(MSubmit_Journal_Activity.class, intent).setup().get());
    }

    @Test
    public void shortFeedbackIsRefused() throws Exception {
        MSubmit_Journal_Activity journal = journalOfR2();
        ((EditText) journal.findViewById(R.id.et_rongyu)).setText("表现不错");
        submit(journal);
        assertEquals("课后反馈不能少于20字", Teachers.toast());
        assertFalse(journal.isFinishing());
    }

    /** The back key asks before leaving, and 取消 keeps the journal open. */
    @Test
    public void backKeyAsksBeforeLeaving() throws Exception {
        MSubmit_Journal_Activity journal = journalOfR2();
        // A full back press is dispatched, key down and then key up.
        journal.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        journal.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing() && Screens.texts(ask.getWindow().getDecorView()).contains("你还未完成本次课堂反馈！"));
        assertFalse(journal.isFinishing());
        ArrayList<View> cancel = new ArrayList<>();
        // The cancel button is found by its text, 取消, within the dialog's view tree.
        ask.getWindow().getDecorView().findViewsWithText(cancel, "取消", View.FIND_VIEWS_WITH_TEXT);
        cancel.get(0).performClick();
        // After cancel, the dialog must be gone and the form must still be open.
        assertFalse(ask.isShowing() || journal.isFinishing());
    }
}

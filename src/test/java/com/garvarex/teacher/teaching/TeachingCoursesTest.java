/*
 * Hosts the today and next lesson list fragments in TeachingBase.Host and checks them against the
 * test server: the rows they list, the screen a row opens, the empty state of a teacher without
 * lessons, retries while offline, and an answer that arrives after the list was removed. Tests
 * that expect rows log in the seeded teacher, and tests that expect empty lists register a new
 * one.
 */
package com.garvarex.teacher.teaching;

import static com.garvarex.teacher.Teachers.loginSeededTeacher;
import static com.garvarex.teacher.Teachers.newPhone;
import static com.garvarex.teacher.Teachers.newTeacher;
import static com.garvarex.teacher.Teachers.sp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;

import com.garvarex.teacher.R;
import com.garvarex.teacher.Screens;
import com.garvarex.teacher.fragment.NextCourseFragment;
import com.garvarex.teacher.fragment.TodayCourseFragment;
import com.garvarex.teacher.ui.Course_Details_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J18: today's and the next lessons as fragments. */
@RunWith(RobolectricTestRunner.class)
public class TeachingCoursesTest extends TeachingBase {

    /**
     * The fragment is passed by class name in the fragment extra that Host reads.
     */
    private Activity host(Class<?> fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Host.class).putExtra("fragment", fragment.getName());
        return Robolectric.buildActivity(Host.class, intent).setup().get();
    }

    @Test
    public void todayLessonsListedAndATapOpensTheClassroomsLessons() throws Exception {
        loginSeededTeacher();
        Activity host = host(TodayCourseFragment.class);
        RecyclerView list = host.findViewById(R.id.zListView);
        // The list fills asynchronously, so the test waits for the two rows the seeded teacher has
        // today.
        Screens.until(() -> list.getChildCount() == 2);
        // The listed texts are passed as the failure message, so a miss shows what was listed.
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains("张小明"));
        list.getChildAt(0).performClick();
        // Tapping the first row starts the lesson details with that row's classroom id.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(Course_Details_Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("c1", started.getStringExtra("classroomId"));
    }

    @Test
    public void nextLessonsListed() throws Exception {
        loginSeededTeacher();
        Activity host = host(NextCourseFragment.class);
        RecyclerView list = host.findViewById(R.id.zListView);
        Screens.until(() -> list.getChildCount() == 1);
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains("课程课时：2课时"));
    }

    @Test
    public void aTeacherWithoutLessonsSeesTheEmptyState() throws Exception {
        newTeacher("13900040001");
        Activity host = host(TodayCourseFragment.class);
        Screens.until(() -> Screens.texts(host.getWindow().getDecorView()).contains("今天没有课程哟~"));
    }

    @Test
    public void retriesWhileOfflineLeaveNoLoadingDialogUp() throws Exception {
        newTeacher(newPhone("1390004"));
        Activity today = host(TodayCourseFragment.class);
        Activity next = host(NextCourseFragment.class);
        Screens.until(() -> Screens.texts(today.getWindow().getDecorView()).contains("今天没有课程哟~")
                && Screens.texts(next.getWindow().getDecorView()).contains("没有下次课程哟~"));
        // With no active network, both retries below take the offline path.
        shadowOf(today.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        for (Activity host : new Activity[]{today, next}) {
            host.findViewById(R.id.tv_dataerror).performClick();   // the empty list's retry
            // Each retry must leave no loading dialog showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            host.findViewById(R.id.tv_wifierror).performClick();   // the retry the offline fetch put up
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void anAnswerThatComesAfterTheListWasLeftIsDropped() throws Exception {
        loginSeededTeacher();
        sp().setOneyKey("tk-expired");   // answered with code 402
        // The plain Fragment only provides Host's empty container and fragment manager, which the
        // list fragments are then added to.
        FragmentManager fm = ((FragmentActivity) host(Fragment.class)).getSupportFragmentManager();
        for (Fragment list : new Fragment[]{new TodayCourseFragment(), new NextCourseFragment()}) {
            fm.beginTransaction().add(android.R.id.custom, list).commitNow();   // asks the server
            fm.beginTransaction().remove(list).commitNow();   // and is left before the answer comes
        }
        // Waits 1.5 seconds of wall time so the late answers arrive after both lists were removed;
        // the test has no assert, so it passes only if handling those answers throws nothing.
        long end = System.currentTimeMillis() + 1500;
        Screens.until(() -> System.currentTimeMillis() > end);
    }
}

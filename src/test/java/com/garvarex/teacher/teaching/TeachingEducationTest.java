/*
 * Drives the teaching screen against the test server: the plan tab opens a plan image, the
 * exercise tab sends a group to a picked student, and failures (expired session, no students, no
 * network, failed pulls, a rebuilt screen) are each checked for the state they leave. Each test
 * first logs in as the seeded teacher or makes a new one, builds EducationActivity, and polls with
 * Screens.until for text the server's answers put on screen before tapping. The helpers
 * exerciseList and studentPicker hold the shared order: open the exercise tab, wait for the seeded
 * group, wait for the fragment's private studentBean, tap the group, then wait for the picker
 * popup to list a student. Private fields and methods are reached through ReflectionHelpers, so
 * renaming them in the fragment breaks these tests.
 */
package com.garvarex.teacher.teaching;

import static com.garvarex.teacher.Teachers.failingRequests;
import static com.garvarex.teacher.Teachers.loginSeededTeacher;
import static com.garvarex.teacher.Teachers.newTeacher;
import static com.garvarex.teacher.Teachers.post;
import static com.garvarex.teacher.Teachers.questionPage;
import static com.garvarex.teacher.Teachers.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.Screens;
import com.garvarex.teacher.app.CustomApplcation;
import com.garvarex.teacher.fragment.TestExerciseFragment;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.ui.EducationActivity;
import com.garvarex.teacher.ui.Guide_Activity;
import com.garvarex.teacher.ui.MLogin_Activity;
import com.garvarex.teacher.ui.WebActivity;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;

/** J20: lesson plans, and sending an exercise group to a student. */
@RunWith(RobolectricTestRunner.class)
public class TeachingEducationTest extends TeachingBase {

    @Test
    public void plansShownThenAGroupIsSentToAStudent() throws Exception {
        loginSeededTeacher();
        // Counts the sent tests (type 0) before sending, so the count read after the send can show
        // exactly one new record; only page.count is read, so pageSize does not change the result.
        int sent = post(HttpConstant.QUERY_TSTLIST, "pageNo", "1", "pageSize", "100", "type", "0")
                .getJSONObject("page").getIntValue("count");
        Activity education = Robolectric.buildActivity(EducationActivity.class).setup().get();
        View root = education.getWindow().getDecorView();
        // The plan list arrives asynchronously, so the tap waits for the seeded plan's title to be
        // drawn.
        Screens.until(() -> Screens.texts(root).contains("一元一次方程教案"));
        assertEquals("教案", ((TextView) education.findViewById(R.id.tab1_text)).getText().toString());
        assertEquals("测试练习", ((TextView) education.findViewById(R.id.tab2_text)).getText().toString());
        tap(root, "一元一次方程教案");
        Intent plan = nextIntent(education);
        assertEquals(Guide_Activity.class.getName(), plan.getComponent().getClassName());
        assertTrue(plan.getStringExtra("url"), plan.getStringExtra("url").endsWith("/images/upload/seed/plan_lp1.png"));
        // The image must be served as well as named: a real GET on the extra's URL has to answer
        // 200.
        assertEquals(200, ((HttpURLConnection) new URL(plan.getStringExtra("url")).openConnection()).getResponseCode());

        education.findViewById(R.id.tab2_text).performClick();
        Screens.until(() -> Screens.texts(root).contains("一元一次方程练习"));
        tap(root, "一元一次方程练习");
        // The group tap opens a popup, not a screen, so the picker is taken from the latest popup
        // window Robolectric recorded, once there is one.
        Screens.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View picker = popup.getContentView();
        Screens.until(() -> Screens.texts(picker).contains("张小明"));
        // The first checkbox is the seeded student s1 that the extras below are checked against.
        views(picker, CheckBox.class).get(0).performClick();
        picker.findViewById(R.id.tv_confirm).performClick();

        Intent started = nextIntent(education);
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("doQuestion", started.getStringExtra("fromPage"));
        assertEquals("s1", started.getStringExtra("studentId"));
        assertEquals("一元一次方程练习", started.getStringExtra("title"));
        // Starting the question page also finishes the teaching screen.
        assertTrue(education.isFinishing());
        // One more record than before shows the send reached the server.
        assertEquals(sent + 1, post(HttpConstant.QUERY_TSTLIST, "pageNo", "1", "pageSize", "100", "type", "0")
                .getJSONObject("page").getIntValue("count"));
        // the student answers on the question page, which posts the answers as the test does here
        JSONObject page = questionPage(Screens.open(started));
        // With two of the three answers right, the server scores 2 / 3 = 0.666…, compared below
        // within 1e-9.
        JSONObject scored = post(HttpConstant.SUBMIT_ANSWER, "groups_users_id", page.getString("groups_users_id"),
                "answers", "{\"q1\":\"A\",\"q21\":\"B\",\"q22\":\"B\"}");
        assertEquals(2 / 3.0, scored.getJSONObject("obj").getDoubleValue("answer_accuracy"), 1e-9);
    }

    @Test
    public void anExpiredSessionGoesBackToLogin() throws Exception {
        loginSeededTeacher();
        // Stores a session key the server refuses as expired, so every request of this launch is
        // turned away.
        CustomApplcation.getInstance().getSpUtil().setOneyKey("tk-expired");
        // a launch with the expired session fetched no subjects, so both tabs ask for them
        SharePreferenceUtil.planSubject = null;
        SharePreferenceUtil.facultySubject = null;
        Activity education = Robolectric.buildActivity(EducationActivity.class).setup().get();
        // Each tab's refused subject request starts the login screen, so two login intents are
        // expected in turn.
        assertEquals(MLogin_Activity.class.getName(), nextIntent(education).getComponent().getClassName());
        assertEquals(MLogin_Activity.class.getName(), nextIntent(education).getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", toast());
        // The teaching screen closes itself once it has sent the teacher to log in.
        assertTrue(education.isFinishing());
    }

    @Test
    public void sendingAGroupWithoutStudentsIsRefused() throws Exception {
        // A fresh teacher has no students, yet the seeded exercise group still shows on his
        // exercise tab.
        newTeacher("13900040002");
        Activity education = Robolectric.buildActivity(EducationActivity.class).setup().get();
        View root = education.getWindow().getDecorView();
        education.findViewById(R.id.tab2_text).performClick();
        Screens.until(() -> Screens.texts(root).contains("一元一次方程练习"));
        // A fixed 300 ms wait instead of polling, giving the empty student answer time to arrive
        // before the tap.
        Thread.sleep(300);
        tap(root, "一元一次方程练习");
        assertEquals("当前无学生！", toast());
        // A refused send opens no picker popup at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        List<TextView> english = views(root, TextView.class);
        // Several views may carry the subject label, so only the last one in view order is tapped.
        english.removeIf(v -> !v.getText().toString().equals("初中英语"));
        english.get(english.size() - 1).performClick();   // the exercise tab's subject with no groups
        // The empty message shows the list was asked again for the new subject and came back with
        // no groups.
        Screens.until(() -> Screens.texts(root).contains("暂无测试练习信息~"));
    }

    /** Opens the exercise tab, taps the seeded group, and returns the student picker once it lists the students. */
    private static View studentPicker(Activity education) throws Exception {
        Fragment list = exerciseList(education);
        // a tap before the students have loaded only asks for them again ("当前无学生！")
        Screens.until(() -> ReflectionHelpers.getField(list, "studentBean") != null);
        tap(education.getWindow().getDecorView(), "一元一次方程练习");
        Screens.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup fills its list after it opens, so the picker is returned only once a student's
        // name shows.
        Screens.until(() -> Screens.texts(picker).contains("张小明"));
        return picker;
    }

    @Test
    public void aGroupThatCannotGoOutLeavesNoLoadingDialogUp() throws Exception {
        loginSeededTeacher();
        Activity education = Robolectric.buildActivity(EducationActivity.class).setup().get();
        View picker = studentPicker(education);
        views(picker, CheckBox.class).get(0).performClick();
        // The network is cut only after the picker loaded and a student was checked, so the send
        // itself is the first request to meet it.
        shadowOf(education.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        picker.findViewById(R.id.tv_confirm).performClick();
        assertEquals("网络不可用，请检查网络设置", toast());
        // The loading dialog shown for the send must be dismissed again when the send stops for
        // the missing network.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The students asked for again (as after a tap before they had loaded) come while the picker is open: its choice still goes out. */
    @Test
    public void aStudentPickedWhileTheStudentsAreLoadedAgainIsSent() throws Exception {
        loginSeededTeacher();
        Activity education = Robolectric.buildActivity(EducationActivity.class).setup().get();
        View picker = studentPicker(education);
        Fragment list = exerciseList(education);
        // Keeps the current student object so the wait below can tell when the reload has replaced
        // it; the comparison is by reference, not by content.
        Object students = ReflectionHelpers.getField(list, "studentBean");
        // Calls the fragment's private reload directly, as a tap before the students had loaded
        // would.
        ReflectionHelpers.callInstanceMethod(list, "queryStudentList");
        Screens.until(() -> ReflectionHelpers.getField(list, "studentBean") != students);
        // This checkbox belongs to the picker opened before the reload, so its pick must still
        // reach a student after studentBean changed.
        views(picker, CheckBox.class).get(0).performClick();
        picker.findViewById(R.id.tv_confirm).performClick();
        assertEquals(WebActivity.class.getName(), nextIntent(education).getComponent().getClassName());
    }

    @Test
    public void aRecreatedTeachingScreenStillSendsAGroup() throws Exception {
        loginSeededTeacher();
        // Keeps the controller, not only the activity, because recreate replaces the activity and
        // controller.get() then returns the new one.
        ActivityController<EducationActivity> controller = Robolectric.buildActivity(EducationActivity.class).setup();
        controller.get().findViewById(R.id.tab2_text).performClick();
        Screens.until(() -> Screens.texts(controller.get().getWindow().getDecorView()).contains("一元一次方程练习"));
        controller.recreate();   // as after a rotation: the system builds the fragments again
        // The activity from before recreate is stale; everything below uses the rebuilt one and
        // its rebuilt fragments.
        Activity education = controller.get();
        View picker = studentPicker(education);
        views(picker, CheckBox.class).get(0).performClick();
        picker.findViewById(R.id.tv_confirm).performClick();
        assertEquals(WebActivity.class.getName(), nextIntent(education).getComponent().getClassName());
        assertTrue(education.isFinishing());
    }

    /** Opens the teaching screen's exercise tab and returns its list of groups, once the seeded group shows. */
    private static Fragment exerciseList(Activity education) throws Exception {
        education.findViewById(R.id.tab2_text).performClick();
        Screens.until(() -> Screens.texts(education.getWindow().getDecorView()).contains("一元一次方程练习"));
        // The exercise tab is found by type among the activity's fragments; findFirst().get()
        // throws if no such tab was added.
        Fragment tab = ((FragmentActivity) education).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TestExerciseFragment).findFirst().get();
        // The group list is one level down, the child fragment held in fl_exercise.
        return tab.getChildFragmentManager().findFragmentById(R.id.fl_exercise);
    }

    @Test
    public void theExerciseListShowsOnItsViewBuiltAgain() throws Exception {
        loginSeededTeacher();
        Activity education = Robolectric.buildActivity(EducationActivity.class).setup().get();
        View root = education.getWindow().getDecorView();
        Fragment list = exerciseList(education);
        // The list's own fragment manager is used so detach and attach act on the list fragment
        // inside the tab.
        FragmentManager fm = list.getFragmentManager();
        fm.beginTransaction().detach(list).commitNow();   // its view goes, as when a pager pages away
        fm.beginTransaction().attach(list).commitNow();   // and comes back
        // After the rebuild, switching subject has to update the new view; an answer drawn only
        // into the old view would leave the empty message unshown.
        List<TextView> english = views(root, TextView.class);
        english.removeIf(v -> !v.getText().toString().equals("初中英语"));
        english.get(english.size() - 1).performClick();   // the exercise tab's subject with no groups
        Screens.until(() -> Screens.texts(root).contains("暂无测试练习信息~"));
    }

    /** A pull down or up whose request fails ends its spinner and keeps the page count; a new subject pages from 1. */
    @Test
    public void failedPullsEndTheirSpinnersAndANewSubjectPagesFromOne() throws Exception {
        loginSeededTeacher();
        Activity education = Robolectric.buildActivity(EducationActivity.class).setup().get();
        View root = education.getWindow().getDecorView();
        Fragment list = exerciseList(education);
        // xrv_order is looked up in the list fragment's own view, the recycler that the pulls act
        // on.
        XRecyclerView groups = list.getView().findViewById(R.id.xrv_order);
        // The pull down inside failingRequests starts a refresh whose request fails, and its
        // spinner must still stop.
        failingRequests(() -> Screens.pull(groups, true));
        // refreshing and loadingMore are XRecyclerView's private flags, read by reflection to see
        // each spinner end.
        Screens.until(() -> !(boolean) ReflectionHelpers.getField(groups, "refreshing"));
        failingRequests(() -> {
            Screens.pull(groups, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));   // the fling comes to rest at the end
        });
        Screens.until(() -> !(boolean) ReflectionHelpers.getField(groups, "loadingMore"));
        // A failed load more must not advance the page: pageNo is still 1, so the next pull up
        // asks for page 2 again.
        assertEquals(1, (int) ReflectionHelpers.getField(list, "pageNo"));
        Screens.pull(groups, false);   // page 2 again, which has no more groups
        // Page 2 answers with no groups, which the list reports with this toast.
        Screens.until(() -> toast().equals("没有更多数据啦"));
        List<TextView> english = views(root, TextView.class);
        english.removeIf(v -> !v.getText().toString().equals("初中英语"));
        english.get(english.size() - 1).performClick();   // the exercise tab's subject with no groups
        Screens.until(() -> Screens.texts(root).contains("暂无测试练习信息~"));
        // Changing subject starts its list again from page 1, even after page 2 was asked for.
        assertEquals(1, (int) ReflectionHelpers.getField(list, "pageNo"));
    }
}

/*
 * Runs the student screens against the test server: the student list opens a student's detail,
 * whose test records open a result, and the list and its adapter are checked for a missing parent
 * photo, an offline pull and an expired session. Most tests log in as the seeded teacher, build
 * the screen with Robolectric and poll with Screens.until until the server's data is drawn. One
 * test parses the detail answer with fastjson and serializes it, without any screen.
 */
package com.garvarex.teacher.teaching;

import static com.garvarex.teacher.Teachers.loginSeededTeacher;
import static com.garvarex.teacher.Teachers.post;
import static com.garvarex.teacher.Teachers.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.Screens;
import com.garvarex.teacher.adapter.StudentAdapter;
import com.garvarex.teacher.app.CustomApplcation;
import com.garvarex.teacher.model.StudentBean;
import com.garvarex.teacher.model.StudentDetail;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.ui.MLogin_Activity;
import com.garvarex.teacher.ui.Student_Details_Activity;
import com.garvarex.teacher.ui.Student_List_Activity;
import com.garvarex.teacher.ui.Test_Result_Activity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/** J19: the teacher's students, a student's detail and test records. */
@RunWith(RobolectricTestRunner.class)
public class TeachingStudentsTest extends TeachingBase {

    @Test
    public void studentListOpensTheDetailWithTestRecords() throws Exception {
        loginSeededTeacher();
        Activity list = Robolectric.buildActivity(Student_List_Activity.class).setup().get();
        View root = list.getWindow().getDecorView();
        Screens.until(() -> Screens.texts(root).contains("张小明"));
        tap(root, "张小明");
        // Screens.next returns the activity the tap started, checked here by its class.
        Activity detail = Screens.next(list);
        assertEquals(Student_Details_Activity.class, detail.getClass());
        View page = detail.getWindow().getDecorView();
        RecyclerView tests = detail.findViewById(R.id.rv_test);
        // The profile and the test records arrive separately, so both are waited for before
        // reading.
        Screens.until(() -> Screens.texts(page).contains("合肥一中") && tests.getChildCount() > 0);
        List<String> texts = Screens.texts(page);
        assertTrue(texts.toString(), texts.contains("基础较好，计算需细心"));
        assertTrue(texts.toString(), texts.contains("手机号：13900000001"));
        ImageView background = detail.findViewById(R.id.img_big_head);
        // The big head image starts as the default picture; a change of its source shows the
        // student's picture was loaded over it.
        Screens.until(() -> shadowOf(background.getDrawable()).getCreatedFromResId() != R.mipmap.default_pic);
        tests.getChildAt(0).performClick();
        assertEquals(Test_Result_Activity.class, Screens.next(detail).getClass());
    }

    @Test
    public void aStudentWithoutAParentPhotoShowsTheDefaultIcon() throws Exception {
        loginSeededTeacher();
        JSONObject students = post(HttpConstant.FACULTY_STUDENTS);
        students.getJSONArray("obj").getJSONObject(0).remove("parentPhotoUrl");   // the server has no parent photo for him
        StudentAdapter adapter = new StudentAdapter(Robolectric.buildActivity(Activity.class).setup().get());
        // The adapter gets the server's list parsed with Gson, without the student list screen.
        adapter.setListData(new Gson().fromJson(students.toString(), StudentBean.class).getObj());
        // With no recycled view and no parent, getView inflates a fresh row.
        View row = adapter.getView(0, null, null);
        assertTrue(Screens.texts(row).toString(), Screens.texts(row).contains("张小明"));
        ImageView icon = row.findViewById(R.id.iv_my_icon1);
        // With no parent photo the row falls back to ic_girl.
        assertEquals(R.mipmap.ic_girl, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** A student's detail, read as the detail screen reads it, can be serialized (passed on as an extra or stored). */
    @Test
    public void aStudentsDetailCanBeSerialized() throws Exception {
        loginSeededTeacher();
        StudentDetail detail = JSON.parseObject(post(HttpConstant.STUDENTS_DETAILS, "studentId", "s1",
                "classTutorialSubject", "21", "classGrade", "2").toString(), StudentDetail.class);
        assertEquals("合肥一中", detail.getObj().getStudentSchool());
        // writeObject throws NotSerializableException if the detail or any object it holds is not
        // Serializable, failing the test.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(detail);
    }

    @Test
    public void pullingDownOfflineEndsThePull() throws Exception {
        loginSeededTeacher();
        Activity list = Robolectric.buildActivity(Student_List_Activity.class).setup().get();
        Screens.until(() -> Screens.texts(list.getWindow().getDecorView()).contains("张小明"));
        // The network is cut only after the list loaded, so the pull is the first request to meet
        // it.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        PullToRefreshListView pull = list.findViewById(R.id.zListView);
        Screens.pull(pull, true);
        assertEquals("网络不可用，请检查网络设置", toast());
        // The pull must end even though no request went out.
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void anExpiredSessionGoesBackToLogin() throws Exception {
        loginSeededTeacher();
        // Stores a session key the server refuses as expired, so the list's first request sends
        // the teacher back to login.
        CustomApplcation.getInstance().getSpUtil().setOneyKey("tk-expired");
        Activity list = Robolectric.buildActivity(Student_List_Activity.class).setup().get();
        Intent started = nextIntent(list);
        assertEquals(MLogin_Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", toast());
        assertTrue(list.isFinishing());
    }
}

/*
 * Robolectric tests of the home tab screen. Each test logs a teacher in through Teachers, builds
 * HomeTabActivity, then polls with Screens.until until the asynchronous answers have filled the
 * views, and only then asserts. The stored user decides which sections show: a certified teacher
 * sees today's and next courses, while a teacher who still has the entry test sees the test-course
 * list instead. A user missing facultyState or formState falls back to the course sections or to
 * the certify-now card. Tests that replace a server answer do it with Teachers.serverAnswers
 * inside try-with-resources, so the override ends with the block.
 */
package com.garvarex.teacher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.Screens;
import com.garvarex.teacher.Teachers;
import com.garvarex.teacher.app.CustomApplcation;
import com.garvarex.teacher.model.User;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.ui.HomeTabActivity;
import com.garvarex.teacher.ui.MClassroom_Details_Activity;
import com.garvarex.teacher.ui.MLogin_Activity;
import com.garvarex.teacher.ui.WebActivity;
import com.garvarex.teacher.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Test
    public void homeShowsBannersAdAndTodaysAndNextCourses() throws Exception {
        // The login comes before the activity is built, because the activity reads the stored user
        // and session while it starts; this seeded account is the certified teacher.
        Teachers.login("13800000001", "123456");
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        RecyclerView today = home.findViewById(R.id.rv_today);
        RecyclerView next = home.findViewById(R.id.rv_next);
        // The two lists fill from separate answers, so the wait covers both; gathering texts any
        // earlier would see empty lists.
        Screens.until(() -> today.getChildCount() > 0 && next.getChildCount() > 0);
        List<String> texts = Screens.texts(home.getWindow().getDecorView());
        // The list's string form is the failure message, so a miss prints every text that was on
        // screen.
        assertTrue(texts.toString(), texts.contains("今日课程") && texts.contains("下次课程") && texts.contains("张小明"));
        // rl_no_renzheng is the certification card, and it stays hidden for a certified teacher.
        assertEquals(View.GONE, home.findViewById(R.id.rl_no_renzheng).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_banner).getVisibility());
        assertTrue(texts.contains("×"));   // the ad overlay's close control

        // The shadow records the started intent instead of launching it, so only its target class
        // name is checked.
        home.findViewById(R.id.rl_rili).performClick();
        assertEquals(MClassroom_Details_Activity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeLaysOutAStoredUserWithoutFacultyStateOrFormState() throws Exception {
        // The seeded teacher's stored user is edited and then written back through Teachers.sp(),
        // since the activity reads it at startup.
        User user = Teachers.loginSeededTeacher();
        user.setFacultyState(null);   // certified, with no facultyState stored: the course sections
        Teachers.sp().setUser(user);
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        RecyclerView tests = home.findViewById(R.id.rv_test_course);
        // The wait is on the adapter count and not on child views, because the list stays GONE; a
        // filled adapter shows the answer arrived while the list is still hidden.
        Screens.until(() -> tests.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_today).getVisibility());
        assertEquals(View.GONE, tests.getVisibility());

        user.setFormState(null);      // no formState either: the certify-now card
        Teachers.sp().setUser(user);
        // A second activity is built because the branch is chosen from the stored user at startup,
        // and the first activity would keep its layout.
        HomeTabActivity again = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        RecyclerView testsAgain = again.findViewById(R.id.rv_test_course);
        Screens.until(() -> testsAgain.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_no_renzheng).getVisibility());
        assertEquals(View.GONE, testsAgain.getVisibility());
    }

    @Test
    public void homeBearsALiveListWithoutObjAndABannerWithoutLink() throws Exception {
        Teachers.loginSeededTeacher();
        // PLANLIST is answered with a success that has no obj, and the banner is answered with a
        // single entry that has no link, so the screen must survive both.
        try (AutoCloseable plans = Teachers.serverAnswers(HttpConstant.PLANLIST, "{\"result\":true,\"message\":\"操作成功\"}");
             AutoCloseable banners = Teachers.serverAnswers(HttpConstant.GET_BANNER,
                     "{\"result\":true,\"obj\":[{\"advertisingUrl\":\"/seed/banner1.png\",\"linkDes\":\"欢迎加入\"}]}")) {
            HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
            // This toast is the screen's message for a reply it cannot read; its appearance shows
            // the missing obj was handled instead of thrown on.
            Screens.until(() -> "返回数据出错，请重试".equals(Teachers.toast()));
            // The banner's first child holds the page views, which only arrive after the banner
            // answer, hence the second wait.
            ViewGroup pager = (ViewGroup) ((ViewGroup) home.findViewById(R.id.home_banner)).getChildAt(0);
            Screens.until(() -> pager.getChildCount() > 0);
            pager.getChildAt(0).performClick();
            // A banner with no link must start no screen, so no intent is recorded.
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void testTeacherAnswersATestCourse() throws Exception {
        Teachers.login("13800000002", "123456");   // the seeded teacher who still has the entry test to pass
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        RecyclerView tests = home.findViewById(R.id.rv_test_course);
        Screens.until(() -> tests.getChildCount() > 0);
        assertEquals(View.VISIBLE, tests.getVisibility());
        // This is the reverse of the certified teacher: the test list shows and today's section is
        // hidden.
        assertEquals(View.GONE, home.findViewById(R.id.rl_today).getVisibility());
        assertTrue(Screens.texts(tests).contains("教师入职测试"));

        // rl_exercise in the first row opens WebActivity, passing the group id, the source page
        // and the questions' JSON as extras.
        tests.getChildAt(0).findViewById(R.id.rl_exercise).performClick();
        Activity web = Screens.next(home);
        assertEquals(WebActivity.class, web.getClass());
        assertEquals("g2", web.getIntent().getStringExtra("group_id"));
        assertEquals("teacherDoQuestion", web.getIntent().getStringExtra("fromPage"));
        assertTrue(web.getIntent().getStringExtra("subGroupsQuestions").contains("讲解新知识前最重要的是"));
        assertTrue(Screens.texts(web.getWindow().getDecorView()).contains("教师入职测试"));
        String loaded = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The web view loads the fixed QUESTION_PATH; the questions reach it through the intent,
        // not the URL.
        assertEquals(SharePreferenceUtil.QUESTION_PATH, loaded);
        JSONObject page = Teachers.questionPage(web);   // the page answers the question it was given, as the page does
        // The first question's id is taken from the JSON array the page was handed, then answered
        // with "A" in the page's own shape, a map from question id to choice.
        String question = JSON.parseArray(page.getString("subGroupsQuestions")).getJSONObject(0).getString("question_id");
        JSONObject scored = Teachers.post(HttpConstant.ANSWER_QUESTION, "group_id", page.getString("group_id"), "answers", "{\"" + question + "\":\"A\"}");
        // The message reads "1 question in all, 1 right", which shows "A" is the seeded right
        // answer.
        assertEquals("共1题，答对1题", scored.getJSONObject("obj").getString("testMessage"));
    }

    @Test
    public void homeSendsASessionEndedElsewhereToLogin() throws Exception {
        Teachers.login("13800000001", "123456");
        SharePreferenceUtil sp = CustomApplcation.getInstance().getSpUtil();
        // The first login's token and session id are kept before the second login replaces them.
        String oldToken = sp.getOneyKey();
        String oldSession = sp.getSessionId();
        Teachers.login("13800000001", "123456");   // a login on another phone
        // Writing the old pair back leaves this device with a session the server has since
        // replaced, as if another phone had logged in later.
        sp.setOneyKey(oldToken);
        sp.setSessionId(oldSession);
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        // The stale session makes the home screen open the login screen, finish itself and toast
        // that the account was logged in on another device.
        Activity login = Screens.next(home);
        assertEquals(MLogin_Activity.class, login.getClass());
        assertTrue(home.isFinishing());
        assertEquals("您的账号已在其他设备登录，请重新登录", Teachers.toast());
    }
}

/*
 * Runs the test tab and the result of one student's answer set against the test server. The tab
 * test reads the first sent test through post and expects the same title, student and date on
 * screen, then that tapping it opens the result with its groups_users_id. The result tests start
 * Test_Result_Activity directly through result(), with the answer-set id as its only extra, and
 * check the accuracy, the per-question labels, the question page a label opens, and the refusal of
 * an unknown id.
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
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.Screens;
import com.garvarex.teacher.Teachers;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.ui.TestTab_Activity;
import com.garvarex.teacher.ui.Test_Result_Activity;
import com.garvarex.teacher.ui.WebActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** J21 the test tab, J22 the result of a student's answer set. */
@RunWith(RobolectricTestRunner.class)
public class TeachingTestsTest extends TeachingBase {

    @Test
    public void testTabListsTheSentTestsAndOpensAResult() throws Exception {
        loginSeededTeacher();
        // The first entry of the server's first page gives the title, date and id the screen is
        // checked against.
        JSONObject first = post(HttpConstant.QUERY_TSTLIST, "pageNo", "1", "pageSize", "10", "type", "0")
                .getJSONObject("page").getJSONArray("list").getJSONObject(0);
        Activity tab = Robolectric.buildActivity(TestTab_Activity.class).setup().get();
        View root = tab.getWindow().getDecorView();
        Screens.until(() -> Screens.texts(root).contains(first.getString("title")));
        List<String> texts = Screens.texts(root);
        assertTrue(texts.toString(), texts.contains("张小明"));
        assertTrue(texts.toString(), texts.contains(first.getString("createDate")));
        tap(root, first.getString("title"));
        Intent started = nextIntent(tab);
        assertEquals(Test_Result_Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(first.getString("groups_users_id"), started.getStringExtra("groups_users_id"));
    }

    @Test
    public void pullToRefreshWithoutNetworkEnds() throws Exception {
        loginSeededTeacher();
        Activity tab = Robolectric.buildActivity(TestTab_Activity.class).setup().get();
        PullToRefreshListView list = tab.findViewById(R.id.zListView);
        // The count includes the header and footer frames the pull list adds, so more than 2 means
        // real rows have loaded.
        Screens.until(() -> list.getRefreshableView().getAdapter().getCount() > 2);
        ConnectivityManager cm = (ConnectivityManager) tab.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Screens.pull(list, true);
        // The toast is compared with the app's own string resource rather than a literal.
        assertEquals(tab.getString(R.string.network_is_not_available), toast());
        assertFalse(list.isRefreshing());
    }

    private Activity result(String groupsUsersId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Test_Result_Activity.class)
                .putExtra("groups_users_id", groupsUsersId);
        return Robolectric.buildActivity(Test_Result_Activity.class, intent).setup().get();
    }

    @Test
    public void resultShowsAccuracyPerQuestionAndOpensOneQuestion() throws Exception {
        loginSeededTeacher();
        // gu1 is the seeded answer set with two of its three questions answered right.
        Activity result = result("gu1");
        View root = result.getWindow().getDecorView();
        Screens.until(() -> Screens.texts(root).contains("2-2"));
        List<String> texts = Screens.texts(root);
        // 2 of 3 right is 0.666…, shown as 66%, so the percent is cut down rather than rounded to
        // 67%.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("66%", "1", "2-1", "共3题，答对2题", "1. 一元一次方程")));
        text(root, "2-2").performClick();
        Intent started = nextIntent(result);
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("SingleQuestionDetail", started.getStringExtra("fromPage"));
        // The labels run 1, 2-1, 2-2, so the tapped 2-2 is the third question, index 2 counted
        // from 0.
        assertEquals(2, started.getIntExtra("index", -1));
        // the question page is on the host every other screen uses
        assertEquals("http://203.0.113.10:8001/tk-mobile/test", started.getStringExtra("url"));
        assertTrue(result.isFinishing());
        JSONObject page = Teachers.questionPage(Screens.open(started));   // the page shows the student's answer to 2-2
        assertEquals(2, page.getIntValue("index"));
        // Group index 1 is question 2 and child index 1 its second part, so this reads the
        // student's answer to 2-2.
        assertEquals("B", JSON.parseArray(page.getString("subGroupsQuestions")).getJSONObject(1)
                .getJSONArray("children").getJSONObject(1).getString("userAnswer"));
    }

    @Test
    public void resultOfAnUnknownAnswerSetIsRefused() throws Exception {
        loginSeededTeacher();
        Activity result = result("gu-none");
        Screens.until(() -> "测试不存在".equals(toast()));
        // The refused result stays open after its toast.
        assertFalse(result.isFinishing());
    }
}

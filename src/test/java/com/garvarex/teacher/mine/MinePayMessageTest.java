/*
 * Covers the pay screens and the system message list. Each screen keeps its rows in a
 * PullToRefreshListView. list unwraps the inner ListView, rows counts its entries without header
 * and footer views, and row draws one entry through the adapter and returns its texts. Tests
 * compare what is shown with the same endpoints read through Teachers.post. They also pull lists
 * while offline or with failing requests, feed the pay adapter a bare row after a full one, and
 * follow a message to its detail and its read flag.
 */
package com.garvarex.teacher.mine;

import static com.garvarex.teacher.Teachers.post;
import static com.garvarex.teacher.mine.MineSupport.clickTo;
import static com.garvarex.teacher.mine.MineSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.Screens;
import com.garvarex.teacher.Teachers;
import com.garvarex.teacher.adapter.ConsumptionAdapter2;
import com.garvarex.teacher.model.Consumption2;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.ui.Message_Activity;
import com.garvarex.teacher.ui.Message_Detail_Activity;
import com.garvarex.teacher.ui.MyTab_Activity;
import com.garvarex.teacher.ui.My_Pay_Activity;
import com.garvarex.teacher.ui.My_Pay_Activity2;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

/** My pay (J25) and the system messages (J26). */
@RunWith(RobolectricTestRunner.class)
public class MinePayMessageTest {

    private static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.zListView)).getRefreshableView();
    }

    /** The texts of row i, drawn as the list would. */
    private static List<String> row(Activity activity, int i) {
        ListView list = list(activity);
        // Adapter positions include header views, so row i is at i plus the header count. A null
        // convertView makes the adapter build a fresh view.
        return Screens.texts(list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list));
    }

    @Test
    public void payFromTheTabShowsTheTotalsAndEachClassroom() throws Exception {
        Teachers.login("13800000001", "123456");
        Activity tab = Robolectric.buildActivity(MyTab_Activity.class).setup().get();
        Activity pay = clickTo(tab, R.id.rl_keshixiaohao);
        assertEquals(My_Pay_Activity.class, pay.getClass());
        JSONObject server = post(HttpConstant.FAXULTYSALARY).getJSONObject("obj");
        // The paid total is loaded after the screen opens, so the test waits until its label shows
        // the server's value after the currency sign.
        Screens.until(() -> ((TextView) pay.findViewById(R.id.tv_yifa)).getText().toString()
                .equals("¥" + server.getString("totalPaidSalary")));
        assertEquals("¥" + server.getString("totalSalary"), ((TextView) pay.findViewById(R.id.tv_xinchou_value)).getText().toString());
        // BigDecimal adds exactly and keeps the operands' scale, so 1200.50 plus 300.25 is
        // expected as "¥1500.75", with no floating-point tail.
        assertEquals("the amount due is paid plus unpaid, to the cent",
                "¥" + new BigDecimal(server.getString("totalPaidSalary")).add(new BigDecimal(server.getString("totalUnPaidSalary"))),
                ((TextView) pay.findViewById(R.id.tv_yingfa)).getText().toString());
        Screens.until(() -> list(pay).getAdapter().getCount() - list(pay).getHeaderViewsCount() - list(pay).getFooterViewsCount() == 2);
        assertTrue(row(pay, 0).toString(), row(pay, 0).contains("课堂编号：KT1001"));
        assertTrue(row(pay, 1).toString(), row(pay, 1).contains("课堂编号：KT1002"));
        double hours = 0;
        for (int i = 0; i < 2; i++) {
            for (String text : row(pay, i)) {
                // Each text ending in 课时 is parsed once that suffix is removed, so "12.5课时" adds
                // 12.5. The total must match totalHours within 0.001.
                hours += text.endsWith("课时") ? Double.parseDouble(text.replace("课时", "")) : 0;
            }
        }
        assertEquals("the rows' 课时 add up to the records' 课时", server.getDoubleValue("totalHours"), hours, 0.001);
    }

    /** A pull down while offline tells the user and ends the pull. */
    @Test
    public void pullingDownOfflineEndsThePull() throws Exception {
        Teachers.loginSeededTeacher();
        Activity[] screens = {Robolectric.buildActivity(My_Pay_Activity.class).setup().get(),
                Robolectric.buildActivity(My_Pay_Activity2.class).setup().get(), Robolectric.buildActivity(Message_Activity.class).setup().get()};
        for (Activity screen : screens) {
            // Each screen first shows its two rows, so the pull below does not race the first
            // load.
            Screens.until(() -> rows(screen) == 2);
        }
        // A null active network is how the screens see the device as offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        for (Activity screen : screens) {
            PullToRefreshListView pull = screen.findViewById(R.id.zListView);
            // true pulls down here, and the next test passes false to pull up.
            Screens.pull(pull, true);
            assertEquals("网络不可用，请检查网络设置", Teachers.toast());
            // The refresh must have ended, or the list would stay in its pulling state.
            assertFalse(screen.getClass().getSimpleName(), pull.isRefreshing());
        }
    }

    /** A pull up whose request fails keeps the page count, so the next pull up asks for the same page. On a tall screen all rows show, so the list can be pulled up. */
    @Test
    @Config(qualifiers = "h1200dp")
    public void aFailedPullUpAsksForTheSamePageAgain() throws Exception {
        Teachers.loginSeededTeacher();
        for (Class<? extends Activity> type : Arrays.asList(My_Pay_Activity.class, Message_Activity.class)) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            PullToRefreshListView pull = screen.findViewById(R.id.zListView);
            // Mode BOTH only appears once the first page has loaded and a pull up is possible.
            Screens.until(() -> pull.getMode() == PullToRefreshBase.Mode.BOTH);
            Teachers.failingRequests(() -> Screens.pull(pull, false));
            Screens.until(() -> Teachers.toast().equals("服务器开小差了，请稍后再试") && !pull.isRefreshing());
            // pageNo is read by reflection and is still 1, so the failed request for page 2 did
            // not advance it.
            assertEquals(type.getSimpleName(), 1, (int) ReflectionHelpers.getField(screen, "pageNo"));
        }
    }

    /** The list's rows, less its header and footer views. */
    private static int rows(Activity activity) {
        ListView list = list(activity);
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void payOfATeacherWithoutClassroomsShowsTheEmptyState() throws Exception {
        // newTeacher has no classrooms, so the pay request brings back no rows and the empty text
        // is shown.
        MineSupport.newTeacher();
        Activity pay = Robolectric.buildActivity(My_Pay_Activity.class).setup().get();
        Screens.until(() -> shows(pay, "当前还没有课酬哟~"));
    }

    @Test
    public void aPayRowWithoutCountsOrNamesTakesARecycledRowShowingNoneOfItsText() throws Exception {
        Teachers.loginSeededTeacher();
        // Parsed with Gson into Consumption2, the same way the pay screen reads this endpoint.
        List<Consumption2.ObjBean.FacultyRewardDetailVOListBean> rows = new Gson().fromJson(post(HttpConstant.FACULTY_REWARD2).toString(),
                Consumption2.class).getObj().getFacultyRewardDetailVOList();   // read as the pay screen reads them
        assertEquals("KT1002", rows.get(1).getClassRoomCode());   // two of its classes are over
        rows.add(new Consumption2.ObjBean.FacultyRewardDetailVOListBean());   // a row the server sends bare
        // The adapter is given the list directly, with no screen, so only its getView is tested.
        ConsumptionAdapter2 adapter = new ConsumptionAdapter2(Robolectric.buildActivity(Activity.class).setup().get());
        adapter.setListData(rows);
        View row = adapter.getView(1, null, null);
        ProgressBar progress = row.findViewById(R.id.class_progress);
        // Row 1 is the KT1002 classroom, so its progress bar is drawn above zero.
        assertTrue(progress.getProgress() > 0);
        // The bare row at the end reuses the KT1002 view as its convertView and returns that same
        // view. Every text and both progress values must therefore be overwritten, not left over
        // from the earlier row.
        assertEquals(row, adapter.getView(rows.size() - 1, row, null));
        String shown = Screens.texts(row).toString();
        assertFalse(shown, shown.contains("KT1002") || shown.contains("¥"));
        assertEquals(0, progress.getProgress());
        assertEquals(0, progress.getSecondaryProgress());
    }

    @Test
    public void tappingAMessageMarksItReadAndOpensItsDetail() throws Exception {
        MineSupport.newTeacher();
        Activity tab = Robolectric.buildActivity(MyTab_Activity.class).setup().get();
        Activity messages = clickTo(tab, R.id.rl_msg);
        assertEquals(Message_Activity.class, messages.getClass());
        ListView list = list(messages);
        Screens.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        assertTrue(row(messages, 0).toString(), row(messages, 0).contains("课酬结算"));

        // Builds the view for the first message past the header views and clicks that view itself.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        first.performClick();
        Activity detail = Screens.next(messages);
        assertEquals(Message_Detail_Activity.class, detail.getClass());
        List<String> shown = Screens.texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("课酬结算") && shown.contains("上周课酬已结算，请注意查收。"));
        String time = ((TextView) detail.findViewById(R.id.tv_msg_time)).getText().toString();
        // The detail shows the time as yyyy-MM-dd HH:mm.
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        // Marking the message read is a separate request, so the server's first page of messages
        // (page 1, size 10, targetType "2") is polled until the first entry's isRead is "1".
        Screens.until(() -> "1".equals(((JSONObject) post(HttpConstant.MSG_NOTIFYS, "pageNo", "1", "pageSize", "10", "targetType", "2")
                .getJSONObject("page").getJSONArray("list").get(0)).getString("isRead")));
    }
}

package com.garvarex.teacher.mine;

import static com.garvarex.teacher.Teachers.sp;
import static com.garvarex.teacher.Teachers.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.garvarex.teacher.Teachers;
import com.garvarex.teacher.jsbridge.JsToJumpUtil;
import com.garvarex.teacher.model.User;
import com.garvarex.teacher.ui.Guide_Activity;
import com.garvarex.teacher.ui.MLogin_Activity;
import com.garvarex.teacher.ui.MainTabActivity;
import com.garvarex.teacher.ui.Message_Activity;
import com.garvarex.teacher.ui.My_Pay_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Deep links and push navigation (J31). */
@RunWith(RobolectricTestRunner.class)
public class MineDeepLinkTest {

    private static String next(Activity from) {
        Intent intent = MineSupport.started(from);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void pushMessageOpensTheLinkedScreen() throws Exception {
        Teachers.login("13800000001", "123456");
        Intent push = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainTabActivity.class)
                .putExtra("umessage", "{\"title\":\"课酬\",\"url\":\"teacher://app/my_pay\"}");
        Activity main = Robolectric.buildActivity(MainTabActivity.class, push).setup().get();
        String opened = null;
        for (Intent i; (i = MineSupport.started(main)) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(My_Pay_Activity.class.getName())) {
                opened = i.getComponent().getClassName();
            }
        }
        assertEquals(My_Pay_Activity.class.getName(), opened);
    }

    @Test
    public void linksRouteByLoginAndSchemeAndReferrer() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        sp().setUser(null);
        JsToJumpUtil.JsTo("teacher://app/my_msg", from, "", false);
        assertEquals(MLogin_Activity.class.getName(), next(from));

        User user = Teachers.login("13800000001", "123456");
        JsToJumpUtil.JsTo("teacher://app/my_msg", from, "", false);
        assertEquals(Message_Activity.class.getName(), next(from));
        JsToJumpUtil.JsTo("teacher://app/login", from, "", false);
        assertNull(next(from));
        assertEquals("您已登录", toast());

        Intent page = null;
        JsToJumpUtil.JsTo("https://example.com/news", from, "新闻", false);
        page = MineSupport.started(from);
        assertEquals(Guide_Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.com/news", page.getStringExtra("url"));
        assertEquals("新闻", page.getStringExtra("title"));

        user.setRefereesName("王明");   // a referrer is set: the scanner link does nothing
        sp().setUser(user);
        JsToJumpUtil.JsTo("teacher://app/recommender", from, "", false);
        assertNull(next(from));
    }
}

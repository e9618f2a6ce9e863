/*
 * Checks where links and tapped push notifications send the user. Links go through
 * JsToJumpUtil.JsTo from a bare Activity, MineSupport.started reads the next started intent, and
 * next reduces it to a class name or null. The push test builds a tapped UMessage and passes it to
 * the push agent's click handler. It then opens the main tab screen with the intent that results
 * and collects every activity the screen starts.
 */
package com.garvarex.teacher.mine;

import static com.garvarex.teacher.Teachers.sp;
import static com.garvarex.teacher.Teachers.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.garvarex.teacher.Teachers;
import com.garvarex.teacher.jsbridge.JsToJumpUtil;
import com.garvarex.teacher.model.User;
import com.garvarex.teacher.ui.Guide_Activity;
import com.garvarex.teacher.ui.MLogin_Activity;
import com.garvarex.teacher.ui.MainTabActivity;
import com.garvarex.teacher.ui.Message_Activity;
import com.garvarex.teacher.ui.My_Pay_Activity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/** Deep links and push navigation (J31). */
@RunWith(RobolectricTestRunner.class)
public class MineDeepLinkTest {

    private static String next(Activity from) {
        Intent intent = MineSupport.started(from);
        // Gives null when nothing was started since the last read.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void pushMessageOpensTheLinkedScreen() throws Exception {
        Teachers.login("13800000001", "123456");
        UMessage message = new UMessage();   // a tapped notification, as the push service hands it to the app
        // "go_activity" with a class name opens that activity. The extras carry a JSON message
        // whose url points at pay and a separate message url, so two screens are expected.
        message.after_open = "go_activity";
        message.activity = MainTabActivity.class.getName();
        message.extra = new HashMap<>();
        message.extra.put("umessage", "{\"title\":\"课酬\",\"url\":\"teacher://app/my_pay\"}");
        message.extra.put("msg_url", "teacher://app/my_msg");
        Application app = RuntimeEnvironment.getApplication();
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, message);
        Intent push = shadowOf(app).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), push.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainTabActivity.class, push).setup().get();
        Set<String> opened = new HashSet<>();
        // Drains every started intent. Implicit intents have no component, so their toString is
        // recorded to keep them visible in the failure message.
        for (Intent i; (i = MineSupport.started(main)) != null; ) {
            opened.add(i.getComponent() == null ? i.toString() : i.getComponent().getClassName());
        }
        // containsAll is used, so the main screen may start other activities as well.
        assertTrue(opened.toString(), opened.containsAll(Arrays.asList(My_Pay_Activity.class.getName(), Message_Activity.class.getName())));
    }

    @Test
    public void linksRouteByLoginAndSchemeAndReferrer() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // With no stored user, a link that needs a login goes to the login screen.
        sp().setUser(null);
        JsToJumpUtil.JsTo("teacher://app/my_msg", from, "", false);
        assertEquals(MLogin_Activity.class.getName(), next(from));

        User user = Teachers.login("13800000001", "123456");
        JsToJumpUtil.JsTo("teacher://app/my_msg", from, "", false);
        assertEquals(Message_Activity.class.getName(), next(from));
        // Opening the login link while logged in starts nothing and only shows a toast.
        JsToJumpUtil.JsTo("teacher://app/login", from, "", false);
        assertNull(next(from));
        assertEquals("您已登录", toast());

        Intent page = null;
        JsToJumpUtil.JsTo("https://example.com/news", from, "新闻", false);
        page = MineSupport.started(from);
        // A web link opens Guide_Activity, passing the link and the title argument as the "url"
        // and "title" extras.
        assertEquals(Guide_Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.com/news", page.getStringExtra("url"));
        assertEquals("新闻", page.getStringExtra("title"));

        user.setRefereesName("王明");   // a referrer is set: the scanner link does nothing
        // The stored user is replaced so that JsTo sees the referrer.
        sp().setUser(user);
        JsToJumpUtil.JsTo("teacher://app/recommender", from, "", false);
        assertNull(next(from));
    }

    @Test
    public void mailAndPhoneLinksOpenNothing() throws Exception {
        Teachers.login("13800000001", "123456");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JsToJumpUtil.JsTo("mailto:teacher@example.com", from, "", false);
        JsToJumpUtil.JsTo("tel:13800000001", from, "", false);
        // next reads the queue in order, so a null here shows that neither the mail link nor the
        // phone link started anything.
        assertNull(next(from));
    }
}

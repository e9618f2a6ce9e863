/*
 * Robolectric tests of going live with a lesson in class. setUp logs in the seeded teacher, turns
 * location on, grants camera, Bluetooth, audio, phone-state and storage permissions, puts the
 * device at the classroom and sets the lesson in class, so LessonPunchTest.openToday shows a card
 * with the punch-out button. From that card, PC live fetches a six-digit code into a popup. Phone
 * live opens Live_Activity for a title, which then hands over to LivePushActivity with a push
 * address from the server.
 */
package com.garvarex.teacher.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvarex.teacher.R;
import com.garvarex.teacher.Screens;
import com.garvarex.teacher.Teachers;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.pusher.LivePushActivity;
import com.garvarex.teacher.ui.Course_Details_Activity;
import com.garvarex.teacher.ui.Live_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** J13: going live with a lesson in class, from the phone and with the PC live code. */
@RunWith(RobolectricTestRunner.class)
public class LessonLiveTest {

    @Before
    public void setUp() throws Exception {
        Teachers.loginSeededTeacher();
        LessonSupport.locationOn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LessonSupport.deviceAtTheClassroom();
        LessonSupport.lessonInClass();
    }

    @Test
    public void liveStreamALessonInClass() throws Exception {
        Course_Details_Activity today = LessonPunchTest.openToday("c1");
        // The card is found by its punch-out text, 下课打卡, which marks the lesson under way.
        View card = LessonPunchTest.card(today, "下课打卡");
        assertNotNull(card);
        Rect inCard = new Rect();
        // The phone-live button's rect is moved into the card's coordinates, so it can be checked
        // against the card's width and height.
        card.findViewById(R.id.tv_shouji_live).getDrawingRect(inCard);
        ((ViewGroup) card).offsetDescendantRectToMyCoords(card.findViewById(R.id.tv_shouji_live), inCard);
        // The card must span its parent's full width.
        assertEquals(((View) card.getParent()).getWidth(), card.getWidth());
        assertTrue("the live buttons lie inside the card: " + inCard, card.isShown() && inCard.right <= card.getWidth() && inCard.bottom <= card.getHeight());

        // PC live: the code is fetched, shown in a popup, then kept on the card
        card.findViewById(R.id.tv_pc_live).performClick();
        Screens.until(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // The popup counts as ready once it is showing and holds the close button, which tells
            // it apart from any earlier popup.
            return p != null && p.isShowing() && p.getContentView().findViewById(R.id.img_close) != null;
        });
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        String code = ((TextView) pop.getContentView().findViewById(R.id.tv_confirm)).getText().toString();
        // tv_confirm holds the code, which must be exactly six digits.
        assertTrue(code, code.matches("\\d{6}"));
        // Confirming the popup writes "本次直播码：", this live's code, followed by the same code onto
        // the card.
        pop.getContentView().findViewById(R.id.btn_next).performClick();
        assertEquals("本次直播码：" + code, ((TextView) card.findViewById(R.id.tv_zhibo_code)).getText().toString());

        // phone live: title, then the push screen starts the live on the server
        card.findViewById(R.id.tv_shouji_live).performClick();
        Live_Activity live = (Live_Activity) Screens.next(today);
        EditText title = live.findViewById(R.id.et_jz_tag1);
        title.setText("一元一次方程复习课");
        // The hint counts typed characters against a limit of 20, so the nine-character title
        // gives "9/20".
        assertEquals("9/20", ((TextView) live.findViewById(R.id.tv_title_hint)).getText().toString());
        live.findViewById(R.id.btn_next).performClick();
        Activity push = Screens.next(live);
        assertEquals(LivePushActivity.class, push.getClass());
        // Live_Activity finishes itself when it hands over to the push screen.
        assertTrue(live.isFinishing());
        TextView url = push.findViewById(R.id.tv_push_url);
        assertTrue(url.getText().toString(), url.getText().toString().startsWith("rtmp://"));
        TextView status = push.findViewById(R.id.tv_live_status);
        // The status changes to 直播中, live, once the push screen has started the live.
        Screens.until(() -> status.getText().toString().equals("直播中"));
        File pushImages = new File(Environment.getExternalStorageDirectory(), "alivc_resource");
        for (String name : new String[]{"poor_network.png", "poor_network_land.png", "background_push.png", "background_push_land.png"}) {
            // Each of the four images must be written under alivc_resource in external storage
            // with a non-zero length.
            Screens.until(() -> new File(pushImages, name).length() > 0);
        }
    }

    @Test
    public void aSessionRenewedWithThePushAddressGoesToThePushScreen() throws Exception {
        Course_Details_Activity today = LessonPunchTest.openToday("c1");
        LessonPunchTest.card(today, "下课打卡").findViewById(R.id.tv_shouji_live).performClick();
        Live_Activity live = (Live_Activity) Screens.next(today);
        ((EditText) live.findViewById(R.id.et_jz_tag1)).setText("一元一次方程复习课");
        // This RTMP_PATH answer carries a new token and session id alongside the push address.
        String answer = "{\"result\":true,\"token\":\"renewed-token\",\"sessionid\":\"renewed-session\","
                + "\"obj\":{\"id\":\"lv-renewed\",\"rtmpUri\":\"rtmp://127.0.0.1:1935/live/renewed\"}}";
        try (AutoCloseable served = Teachers.serverAnswers(HttpConstant.RTMP_PATH, answer)) {
            live.findViewById(R.id.btn_next).performClick();
            Intent[] push = new Intent[1];
            // The intent is captured by polling, since the answer arrives asynchronously; the
            // one-element array lets the lambda store it.
            Screens.until(() -> (push[0] = shadowOf(live).getNextStartedActivity()) != null);
            // The renewed token and session id must reach the push screen as the intent's extras.
            assertEquals("renewed-token", push[0].getStringExtra("token"));
            assertEquals("renewed-session", push[0].getStringExtra("sessionId"));
        }
    }
}

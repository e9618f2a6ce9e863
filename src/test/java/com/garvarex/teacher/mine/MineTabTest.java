/*
 * Exercises the My tab and the screens it opens, starting each test from a freshly registered
 * teacher or from the seeded teacher who has already signed. State is changed either through the
 * UI or directly on the server with post(). The tests then check the tab's status icons by the
 * resource each drawable was made from, the stored user from sp(), and the server's FACULTY_DETAIL
 * answer. The referrer scanner is driven by photograph(), which taps scan and returns a generated
 * QR image as the camera result.
 */
package com.garvarex.teacher.mine;

import static com.garvarex.teacher.Teachers.post;
import static com.garvarex.teacher.Teachers.sp;
import static com.garvarex.teacher.Teachers.toast;
import static com.garvarex.teacher.mine.MineSupport.clickTo;
import static com.garvarex.teacher.mine.MineSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.Screens;
import com.garvarex.teacher.Teachers;
import com.garvarex.teacher.model.User;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.ui.FacultyAgreement_Activity;
import com.garvarex.teacher.ui.MTeacher_Companion_Activity;
import com.garvarex.teacher.ui.MyTab_Activity;
import com.garvarex.teacher.zxing.codescan.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;

/** The "My" tab (J23) and what it opens: the agreement (J24), the referrer scanner (J27), the handbook (J28). */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    private static MyTab_Activity myTab() {
        return Robolectric.buildActivity(MyTab_Activity.class).setup().get();
    }

    /**
     * Reads, through the Robolectric shadow, the resource id the ImageView's drawable was made
     * from, so icons are compared by resource and not by pixels.
     */
    private static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void myTabShowsTheTeacherAndPullToRefreshRedrawsTheReviewState() throws Exception {
        User user = MineSupport.newTeacher();
        MyTab_Activity tab = myTab();
        assertTrue(shows(tab, "账号：" + user.getPhone()));
        assertEquals(R.mipmap.ic_dairenzheng, icon(tab, R.id.img_status));
        assertEquals(R.mipmap.ic_weiqian, icon(tab, R.id.img_sign_status));

        // formState is changed on the server only, so the tab keeps showing the old state until it
        // refreshes.
        post(HttpConstant.UPDATE_FACULTY, "id", user.getId(), "formState", "1");   // submitted elsewhere
        // SwipeRefreshLayout keeps its listener in the private field mListener; calling onRefresh
        // on it does what a finished pull gesture does, without simulating the gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab.findViewById(R.id.refresh_layout))).onRefresh();
        // The refresh rewrites the stored user; once its formState is 1, the icon must have been
        // redrawn to the pending-review mipmap.
        Screens.until(() -> "1".equals(sp().getUser().getFormState()));
        assertEquals(R.mipmap.ic_daishenhe, icon(tab, R.id.img_status));
    }

    @Test
    public void signingTheAgreementStoresItAndMarksTheTabSigned() throws Exception {
        MineSupport.newTeacher();
        MyTab_Activity tab = myTab();
        Activity agreement = clickTo(tab, R.id.rl_xieyi);
        assertEquals(FacultyAgreement_Activity.class, agreement.getClass());
        // The PDF pager appears as the first child of remote_pdf_root only once it has been added,
        // so the wait is on that child and then on its first page view.
        Screens.until(() -> ((RelativeLayout) agreement.findViewById(R.id.remote_pdf_root)).getChildAt(0) instanceof RemotePDFViewPager);
        RemotePDFViewPager pager = (RemotePDFViewPager) ((RelativeLayout) agreement.findViewById(R.id.remote_pdf_root)).getChildAt(0);
        Screens.until(() -> pager.getChildCount() > 0);
        Bitmap page = ((BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable()).getBitmap();
        // The array holds one int per pixel, read row by row with the width as stride, for example
        // 10000 ints for a 100 by 100 page; any pixel that is not pure white shows the page was
        // drawn.
        int[] pixels = new int[page.getWidth() * page.getHeight()];
        page.getPixels(pixels, 0, page.getWidth(), 0, 0, page.getWidth(), page.getHeight());
        assertTrue("the agreement's text is drawn", Arrays.stream(pixels).anyMatch(p -> p != Color.WHITE));

        // Agreeing saves the signature and closes the screen, and the tab still open below must
        // switch to the signed icon.
        agreement.findViewById(R.id.btn_next).performClick();
        Screens.until(agreement::isFinishing);
        assertEquals(1, post(HttpConstant.FACULTY_DETAIL).getJSONObject("obj").getIntValue("facultyAgreement"));
        assertEquals(1, sp().getUser().getFacultyAgreement());
        assertEquals(R.mipmap.ic_yiqian, icon(tab, R.id.img_sign_status));
    }

    @Test
    public void signedTeacherReadsTheAgreementWithoutTheAgreeButton() throws Exception {
        Teachers.login("13800000001", "123456");
        Activity agreement = clickTo(myTab(), R.id.rl_xieyi);
        // For a teacher who has already signed, the agree button is gone.
        assertEquals(View.GONE, agreement.findViewById(R.id.btn_next).getVisibility());
    }

    /**
     * Taps the scan button, grants the camera permission where the tap asks for it, and hands back, as the camera
     * app does, a photo of the QR code of text (none if null).
     */
    private static void photograph(Activity scanner, String text) throws Exception {
        // Checked before the tap, because a tap without the camera permission first starts the
        // permission request, so the first started intent is not the camera.
        boolean asks = scanner.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
        Screens.pauseBeforeNextTap();
        scanner.findViewById(R.id.btn_next).performClick();
        if (asks) {
            // The request intent is consumed so that the later started() call returns the camera
            // intent.
            MineSupport.started(scanner);   // the system's permission request
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            // The result carries the request code the activity used, taken from the shadow, so the
            // activity's handler accepts it.
            scanner.onRequestPermissionsResult(shadowOf(scanner).getLastRequestedPermission().requestCode,
                    new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        Intent camera = MineSupport.started(scanner);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        // A new BitMatrix(240) has no bits set and gives a plain white photo; otherwise the text
        // is encoded as a QR code filling the full 240 by 240 size.
        BitMatrix code = text == null ? new BitMatrix(240) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        // Every set module is painted black on the white bitmap, with x across and y down.
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                if (code.get(x, y)) {
                    photo.setPixel(x, y, Color.BLACK);
                }
            }
        }
        // The photo goes back in the data extra, where the camera puts its thumbnail for
        // ACTION_IMAGE_CAPTURE.
        shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    @Test
    public void scanningAReferrerSavesItAndClosesTheEntry() throws Exception {
        MineSupport.newTeacher();
        MyTab_Activity tab = myTab();
        Activity scanner = clickTo(tab, R.id.rl_yaoqing);
        assertEquals(CaptureActivity.class, scanner.getClass());
        // The QR code carries the seeded teacher's phone, which makes that teacher the new
        // teacher's referrer.
        photograph(scanner, "13800000001");
        Screens.until(scanner::isFinishing);

        assertEquals("王明", post(HttpConstant.FACULTY_DETAIL).getJSONObject("obj").getString("refereesName"));
        assertTrue(shows(tab, "王明老师"));
        View name = tab.findViewById(R.id.tv_refereesName);
        // getLeft reflects the last layout, so the position is read only once no layout is
        // pending.
        Screens.until(() -> !name.isLayoutRequested());
        assertTrue("the name sits at the row's right, where the arrow was", name.getLeft() > tab.findViewById(R.id.rl_yaoqing).getWidth() / 2);
        // Once a referrer is set, tapping the row starts no screen.
        tab.findViewById(R.id.rl_yaoqing).performClick();
        assertNull(MineSupport.started(tab));
    }

    @Test
    public void scannerRefusesAnEmptyOrUnknownReferrer() throws Exception {
        MineSupport.newTeacher();
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // A blank photo holds no code and is refused at once with a toast.
        photograph(scanner, null);
        assertEquals("邀请人不能为空", toast());

        // The server rejects a phone that no teacher has: the scanner stays open and refereesName
        // on the server stays empty.
        photograph(scanner, "13900059999");
        Screens.until(() -> "推荐人不存在".equals(toast()));
        assertFalse(scanner.isFinishing());
        JSONObject me = post(HttpConstant.FACULTY_DETAIL).getJSONObject("obj");
        assertEquals("", me.getString("refereesName"));
    }

    @Test
    public void handbookOpensFromTheTab() throws Exception {
        Teachers.login("13800000001", "123456");
        MyTab_Activity tab = myTab();
        Activity handbook = clickTo(tab, R.id.rl_xiaofei);
        assertEquals(MTeacher_Companion_Activity.class, handbook.getClass());
        assertTrue(shows(handbook, "教员手册"));
        // The tab row itself must carry the handbook label too.
        assertTrue(Screens.texts(tab.findViewById(R.id.rl_xiaofei)).contains("教员手册"));
    }
}

/*
 * Lets a teacher set their referrer by photographing a QR code. A tap checks camera permission,
 * the camera app's result is decoded, and the decoded id is posted to the server. The loading
 * dialog is shown before the request and dismissed on every outcome, including onDestroy. A
 * successful answer refreshes the stored token and session, sends the referrer's name out as a
 * sticky event and closes the screen; a refusal coded 401, 402 or 403 goes to the login screen
 * instead.
 */
package com.garvarex.teacher.zxing.codescan;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.event.CaptureEvent;
import com.garvarex.teacher.model.User;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.ui.MLogin_Activity;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.HeaderLayout;
import com.garvarex.teacher.view.MyDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

/**
 * Sets the teacher's referrer from the referrer's QR code. The device's camera app takes the photo
 * and hands it back as the "data" bitmap; ZXing reads the code's text (the referrer id) from it. It
 * is sent to the server as refereesId; the answer's "obj" is the referrer's name, which goes to the
 * My tab as the sticky CaptureEvent(2, name).
 */
public class CaptureActivity extends Base_SwipeBackActivity implements View.OnClickListener {
    /**
     * Page name reported to the analytics page start and end calls in onResume and onPause.
     */
    private final String mPageName = "CaptureActivity";
    protected SharePreferenceUtil spUtil;
    /**
     * Read once in initView and sent as the token header of every request from this screen.
     */
    private String X_API_KEY;
    /**
     * Serves as both the permission request code and the camera request code, so both callbacks
     * filter on the same value.
     */
    private static final int REQUEST_PHOTO = 1;
    private MyDialog myDialog = null;
    Button btn_next;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_capture);
    }

    @Override
    public void initView() {
        spUtil = mApplication.getSpUtil();
        X_API_KEY = spUtil.getOneyKey();
        // Created up front because onActivityResult shows it, while every request outcome and
        // onDestroy dismiss it.
        myDialog = new MyDialog(mContext, R.style.FullHeightDialog);
        HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        common_actionbar.setTitleAndLeftImageButton("扫一扫", R.mipmap.ic_left, new OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                AnimFinsh();
            }
        });
        btn_next = (Button) findViewById(R.id.btn_next);
    }

    @Override
    public void initLinstener() {
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // The tap is acted on only when isFastDoubleClick lets it through, so a quick
                // second tap can't open two camera screens.
                if (isFastDoubleClick()) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // Asks first; once the permission is granted, onRequestPermissionsResult
                        // opens the camera with the same request code.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PHOTO);
                    } else {
                        // No output URI is given, so the camera app returns a small bitmap in the
                        // result's "data" extra, which decode reads.
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO);
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty result array from a cancelled request, leaves the screen as it is.
        if (requestCode == REQUEST_PHOTO && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the camera gives RESULT_CANCELED and is ignored.
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null) {
            String result = decode((Bitmap) data.getParcelableExtra("data"));
            // Both a photo with no readable code and a code of blank text end here, since decode
            // trims.
            if (result.equals("")) {
                CustomToast.ImageToast(mContext, "邀请人不能为空", 0);
            } else {
                // The dialog stays up until updateReferee's callback or its offline branch
                // dismisses it.
                myDialog.dialogShow();
                updateReferee(result);
            }
        }
    }

    /**
     * The text of the QR code in the photo, or "" when the photo holds none.
     */
    private static String decode(Bitmap photo) {
        // getPixels copies row by row with a stride of width; a 160x120 thumbnail gives 19200 ARGB
        // ints.
        int width = photo.getWidth(), height = photo.getHeight();
        int[] pixels = new int[width * height];
        photo.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // RGBLuminanceSource turns the colours into grey levels, HybridBinarizer turns those
            // into black and white by local thresholds, and QRCodeReader locates and reads the
            // code.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText().trim();
        } catch (ReaderException e) {
            return "";
        }
    }

    private void updateReferee(String refereesId) {
        if (NetUtil.hasNetwork(mContext)) {
            User user = spUtil.getUser();
            // The headers carry the session stored at login; with no stored user the id goes out
            // empty and the server decides.
            OkHttpUtils.post()
                    .url(HttpConstant.UPDATE_REFEREID)
                    .addHeader("token", X_API_KEY)
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addHeader("loginWay", "2")
                    .addParams("refereesId", refereesId)
                    .addParams("id", user == null ? "" : user.getId())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            myDialog.dialogDismiss();
                            CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), 0);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            myDialog.dialogDismiss();
                            // An empty body is reported as no result rather than parsed.
                            if (response.length() > 0) {
                                Logger.i("response=", response.toString());
                                try {
                                    // Only a body starting with a brace is parsed as JSON;
                                    // anything else gets the data-error toast.
                                    if (response.toString().substring(0, 1).equals("{")) {
                                        JSONObject jsonObj = JSONObject.parseObject(response);
                                        if (jsonObj.getBoolean("result")) {
                                            String token = jsonObj.getString("token");
                                            // The server may send a fresh token and session. Each
                                            // is stored only when non-empty, so an answer without
                                            // them keeps the current login.
                                            if (token != null && !token.equals("")) {
                                                spUtil.setOneyKey(token);
                                            }
                                            String sessin = jsonObj.getString("sessionid");
                                            if (sessin != null && !sessin.equals("")) {
                                                spUtil.setSessionId(sessin);
                                            }
                                            String refereesName = jsonObj.getString("obj");
                                            // A true result without a name counts as an error, and
                                            // the screen stays open for another try.
                                            if (refereesName != null && !refereesName.equals("")) {
                                                CustomToast.ImageToast(mContext, jsonObj.getString("message"), 0);
                                                // 刷新"我的"页面的邀请人
                                                EventBus.getDefault().postSticky(new CaptureEvent(2, refereesName));
                                                AnimFinsh();
                                            } else {
                                                CustomToast.ImageToast(mContext, "返回数据出错，请重试", 0);
                                            }
                                        } else {
                                            CustomToast.ImageToast(mContext, jsonObj.getString("message"), 1);
                                            String codeT = jsonObj.getString("code");
                                            if (codeT != null && !codeT.equals("")) {
                                                // A non-numeric code throws here and lands in the
                                                // catch below, which toasts the exception message.
                                                int code = Integer.valueOf(codeT);
                                                if (code == 403 || code == 402 || code == 401) {
                                                    Intent intent = new Intent(mContext, MLogin_Activity.class);
                                                    // SINGLE_TOP reuses a login screen already on top
                                                    // instead of stacking another; finish drops this
                                                    // screen so that back doesn't return to it.
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }
                                        }
                                    } else {
                                        CustomToast.ImageToast(mContext, "返回数据出错，请重试", 0);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CustomToast.ImageToast(mContext, e.getMessage(), 0);
                                }
                            } else {
                                CustomToast.ImageToast(mContext, "请求无结果", 0);
                            }
                        }
                    });
        } else {
            // Dismissed here too, because onActivityResult showed the dialog before calling.
            myDialog.dialogDismiss();
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), 1);
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed before the window goes, so the dialog doesn't outlive the screen while a
        // request is still running.
        myDialog.dialogDismiss();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }
}

package com.garvarex.teacher.pusher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.garvarex.teacher.R;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.ui.MLogin_Activity;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.view.HeaderLayout;
import com.garvarex.teacher.view.MyDialog;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * The live-push screen opened by Live_Activity with the push config and address. The pusher SDK is
 * a configuration-only stand-in here, so the screen shows the push address and state; it takes the
 * preview orientation from the caller, tells the server the live record (rtmpId) has started,
 * and on "end" or Back tells it the live has stopped and closes. The token and session are the
 * ones the caller passes.
 */
public class LivePushActivity extends Base_SwipeBackActivity implements View.OnClickListener {
    private final String mPageName = "LivePushActivity";
    private AlivcPreviewOrientationEnum mOrientationEnum;
    private String mPushUrl, rtmpId, token, sessionId;
    private MyDialog myDialog = null;
    TextView tv_live_status, tv_push_url;
    Button btn_stop;

    /**
     * Starts this screen. The push options other than the address, orientation and ids are kept
     * in the intent as passed.
     */
    public static void startActivity(Activity activity, AlivcLivePushConfig config, String url, boolean async, boolean audioOnly,
                                     boolean videoOnly, AlivcPreviewOrientationEnum orientation, int cameraId, boolean flash,
                                     String authTime, String privacyKey, boolean mixStream, boolean externMainStream,
                                     String rtmpId, String token, String sessionId) {
        Intent intent = new Intent(activity, LivePushActivity.class);
        intent.putExtra("pushConfig", config);
        intent.putExtra("url", url);
        intent.putExtra("async", async);
        intent.putExtra("audioOnly", audioOnly);
        intent.putExtra("videoOnly", videoOnly);
        intent.putExtra("orientation", orientation);
        intent.putExtra("cameraId", cameraId);
        intent.putExtra("flash", flash);
        intent.putExtra("authTime", authTime);
        intent.putExtra("privacyKey", privacyKey);
        intent.putExtra("mixStream", mixStream);
        intent.putExtra("externMainStream", externMainStream);
        intent.putExtra("rtmpId", rtmpId);
        intent.putExtra("token", token);
        intent.putExtra("sessionId", sessionId);
        activity.startActivity(intent);
    }

    @Override
    public void loadLayout() {
        Intent intent = getIntent();
        mOrientationEnum = (AlivcPreviewOrientationEnum) intent.getSerializableExtra("orientation");
        mPushUrl = intent.getStringExtra("url");
        rtmpId = intent.getStringExtra("rtmpId");
        token = intent.getStringExtra("token");
        sessionId = intent.getStringExtra("sessionId");
        if (mOrientationEnum == AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (mOrientationEnum == AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_LEFT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_live_push);
    }

    @Override
    public void initView() {
        myDialog = new MyDialog(mContext, R.style.FullHeightDialog);
        HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        common_actionbar.setTitleAndLeftImageButton("课堂直播", R.mipmap.ic_left, new OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                stopLive();
            }
        });
        tv_live_status = (TextView) findViewById(R.id.tv_live_status);
        tv_push_url = (TextView) findViewById(R.id.tv_push_url);
        btn_stop = (Button) findViewById(R.id.btn_stop);
        tv_push_url.setText(mPushUrl);
        startLive();
    }

    @Override
    public void initLinstener() {
        btn_stop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_stop:
                if (isFastDoubleClick()) {
                    stopLive();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopLive();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 开启直播: marks the live record as started.
     */
    private void startLive() {
        if (NetUtil.hasNetwork(mContext)) {
            myDialog.dialogShow();
            OkHttpUtils.post()
                    .url(HttpConstant.START_LIVE)
                    .addHeader("token", token)
                    .addHeader("sessionid", sessionId)
                    .addHeader("loginWay", "2")
                    .addParams("id", rtmpId)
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
                            JSONObject jsonObj = parse(response);
                            if (jsonObj != null) {
                                tv_live_status.setText("直播中");
                            }
                        }
                    });
        } else {
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), 1);
        }
    }

    /**
     * 关闭直播: marks the live record as stopped, then closes the screen whatever the answer.
     */
    private void stopLive() {
        if (NetUtil.hasNetwork(mContext)) {
            myDialog.dialogShow();
            OkHttpUtils.post()
                    .url(HttpConstant.STOP_LIVE)
                    .addHeader("token", token)
                    .addHeader("sessionid", sessionId)
                    .addHeader("loginWay", "2")
                    .addParams("id", rtmpId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            myDialog.dialogDismiss();
                            CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), 0);
                            AnimFinsh();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            myDialog.dialogDismiss();
                            if (parse(response) != null) {
                                tv_live_status.setText("直播已结束");
                            }
                            if (!isFinishing()) {
                                AnimFinsh();
                            }
                        }
                    });
        } else {
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), 1);
            AnimFinsh();
        }
    }

    /**
     * Returns the response object when "result" is true. Otherwise it shows the reason; codes
     * 401, 402 and 403 open the login screen and close this one.
     */
    private JSONObject parse(String response) {
        if (response.length() > 0) {
            Logger.i("response=", response.toString());
            try {
                if (response.toString().substring(0, 1).equals("{")) {
                    JSONObject jsonObj = JSONObject.parseObject(response);
                    if (jsonObj.getBoolean("result")) {
                        return jsonObj;
                    }
                    CustomToast.ImageToast(mContext, jsonObj.getString("message"), 0);
                    String codeT = jsonObj.getString("code");
                    if (codeT != null && !codeT.equals("")) {
                        int code = Integer.valueOf(codeT);
                        if (code == 403 || code == 402 || code == 401) {
                            Intent intent = new Intent(mContext, MLogin_Activity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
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
        return null;
    }

    @Override
    public void onDestroy() {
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

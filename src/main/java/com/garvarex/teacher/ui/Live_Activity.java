/*
 * Lets a teacher enter a title for a class live stream, then hands off to LivePushActivity once
 * the server returns a push address. initView reads the classroom code and id from the launching
 * intent and creates the push config. The next button runs a permission check, a non-blank title
 * check, then getRtmpUrl. getRtmpUrl posts the title and ids with the stored token and session id,
 * saves any refreshed credentials, fills the config through getPushConfig, starts the push screen
 * and finishes this one. Denied permissions lead to a dialog that opens the app's settings page.
 */
package com.garvarex.teacher.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.alivc.live.pusher.AlivcAudioAACProfileEnum;
import com.alivc.live.pusher.AlivcAudioChannelEnum;
import com.alivc.live.pusher.AlivcAudioSampleRateEnum;
import com.alivc.live.pusher.AlivcEncodeModeEnum;
import com.alivc.live.pusher.AlivcFpsEnum;
import com.alivc.live.pusher.AlivcImageFormat;
import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcPreviewDisplayMode;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.alivc.live.pusher.AlivcQualityModeEnum;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.alivc.live.pusher.AlivcSoundFormat;
import com.garvarex.teacher.R;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.pusher.LivePushActivity;
import com.garvarex.teacher.pusher.utils.Common;
import com.garvarex.teacher.pusher.utils.SharedPreferenceUtils;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.HeaderLayout;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

public class Live_Activity extends Base_SwipeBackActivity implements View.OnClickListener {
    @BindView(R.id.title_frame)
    FrameLayout titleFrame;
    @BindView(R.id.tv_jz_tag)
    TextView tvJzTag;
    @BindView(R.id.et_jz_tag1)
    EditText etJzTag1;
    @BindView(R.id.ll_info02)
    RelativeLayout llInfo02;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.et_birthday)
    TextView etBirthday;
    @BindView(R.id.ll_info04)
    RelativeLayout llInfo04;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_title_hint)
    TextView tvTitleHint;
    protected SharePreferenceUtil spUtil;
    /**
     * Sent as the token header. It is read once in initView, so a token refreshed by the server is
     * written to spUtil but not back into this field.
     */
    private String X_API_KEY;
    private final String mPageName = "Live_Activity";
    private AlivcLivePushConfig mAlivcLivePushConfig;
    private AlivcLivePusher mAlivcLivePusher = null;
    /**
     * Replaced by the server's rtmpUri before getPushConfig checks it for emptiness.
     */
    private String pusherUrl = "rtmp://video-center.alivecdn.com/tutor/tutorStreamAndroid?vhost=live.example";

    /**
     * Both come from intent extras and are posted as classRoomCode and classSubjectId in
     * getRtmpUrl.
     */
    String classRoomCode, Id;//课堂Id
    private AlivcResolutionEnum mDefinition = AlivcResolutionEnum.RESOLUTION_540P;  // 默认为540P
    /**
     * These flags, mOrientationEnum, mCameraId, isFlash and the strings below are not reassigned
     * anywhere in this class. They reach LivePushActivity unchanged.
     */
    private boolean mAsyncValue = true;
    private boolean mAudioOnlyPush, mVideoOnlyPush;
    private AlivcPreviewOrientationEnum mOrientationEnum = AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT;
    private AlivcQualityModeEnum mQualityModeEnum = AlivcQualityModeEnum.QM_RESOLUTION_FIRST;
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private boolean isFlash = false;
    private String mAuthTimeStr = "";
    private String mPrivacyKeyStr = "";
    private boolean mMixStream = false;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_live);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        spUtil = mApplication.getSpUtil();
        X_API_KEY = spUtil.getOneyKey();
        HeaderLayout common_actionbar = findViewById(R.id.common_actionbar);
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        common_actionbar.setTitleAndLeftImageButton("课堂直播", R.mipmap.ic_left, new Base_SwipeBackActivity.OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                AnimFinsh();
            }
        });
        classRoomCode = getIntent().getStringExtra("classRoomCode");
        Id = getIntent().getStringExtra("Id");
        mAlivcLivePushConfig = new AlivcLivePushConfig();
        // Picks the poor-network and paused-push images by the orientation a freshly created
        // config reports. The _land variants are used only for the two landscape values.
        // getPushConfig later forces portrait, but these image paths stay as chosen here.
        if (mAlivcLivePushConfig.getPreviewOrientation() == AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT.getOrientation()
                || mAlivcLivePushConfig.getPreviewOrientation() == AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_LEFT.getOrientation()) {
            mAlivcLivePushConfig.setNetworkPoorPushImage(Environment.getExternalStorageDirectory().getPath() + File.separator + "alivc_resource/poor_network_land.png");
            mAlivcLivePushConfig.setPausePushImage(Environment.getExternalStorageDirectory().getPath() + File.separator + "alivc_resource/background_push_land.png");
        } else {
            mAlivcLivePushConfig.setNetworkPoorPushImage(Environment.getExternalStorageDirectory().getPath() + File.separator + "alivc_resource/poor_network.png");
            mAlivcLivePushConfig.setPausePushImage(Environment.getExternalStorageDirectory().getPath() + File.separator + "alivc_resource/background_push.png");
        }

        // 初始化mediaprojection权限传递意图intent
        AlivcLivePushConfig.setMediaProjectionPermissionResultData(null);
        // 拷贝SD卡资源
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                // Runs on a background thread, and nothing here waits for the task to finish.
                Common.copyAsset(Live_Activity.this);
                Common.copyAll(Live_Activity.this);
                return null;
            }
        }.execute();
    }

    @Override
    public void initLinstener() {
        // Places the cursor after any prefilled text.
        etJzTag1.setSelection(etJzTag1.getText().toString().length());
        // The watcher updates the count only when the text changes, so the next line sets the
        // starting value, for example "0/20" for an empty field.
        etJzTag1.addTextChangedListener(new MaxLengthWatcher(20, etJzTag1, tvTitleHint));
        tvTitleHint.setText(etJzTag1.getText().length() + "/20");
    }

    /**
     * Enforces a character limit on one EditText and mirrors its current length into a hint view
     * as len/max.
     */
    class MaxLengthWatcher implements TextWatcher {
        private int maxLen = 0;
        //editText是需要限制长度的输入框
        private EditText editText = null;
        private TextView textHint = null;

        public MaxLengthWatcher(int maxLen, EditText editText, TextView tvHint) {
            this.maxLen = maxLen;
            this.editText = editText;
            this.textHint = tvHint;
        }

        @Override
        public void afterTextChanged(Editable arg0) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            try {
                // Reads the field's whole text rather than the callback arguments, so the count
                // always covers the full content after the edit.
                Editable editable = editText.getText();
                int len = editable.length();
                textHint.setText(len + "/" + maxLen);
                // For example, a paste that reaches 25 characters with maxLen 20 keeps the first
                // 20, shows 20/20 and moves the cursor to 20. setText fires this method again, but
                // the length is then exactly 20, so the truncation does not repeat.
                if (len > maxLen) {
                    len = maxLen;
                    textHint.setText(len + "/" + maxLen);
                    String newStr = editable.toString().substring(0, len);
                    editText.setText(newStr);
                    // Puts the cursor after the kept text instead of wherever setText leaves it.
                    Selection.setSelection(editText.getText(), len);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    @OnClick({R.id.btn_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // The whole flow runs only when isFastDoubleClick returns true; otherwise the tap
                // does nothing.
                if (isFastDoubleClick()) {
                    if (!permissionCheck()) {
                        // On API 23 and above, missing permissions are requested at runtime and
                        // the answer arrives in onRequestPermissionsResult. Below that, a toast
                        // names only the last missing permission that permissionCheck found.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            ActivityCompat.requestPermissions(this, permissionManifest, PERMISSION_REQUEST_CODE);
                        } else {
                            showNoPermissionTip(getString(noPermissionTip[mNoPermissionIndex]));
                        }
                    } else {
                        // Only a title that is not blank moves on to the network request.
                        if (checkInfo()) {
                            //获取推流地址
                            getRtmpUrl();
                        }
                    }
                }
                break;
        }
    }

    /**
     * 验证信息的有效性
     */
    public boolean checkInfo() {
        boolean vaeficationFlag = false;
        // A title of only whitespace counts as empty; the toast is the only feedback, and
        // returning false blocks getRtmpUrl.
        if (etJzTag1.getText().toString().trim().equals("")) {
            vaeficationFlag = false;
            CustomToast.ImageToast(Live_Activity.this, "直播主题不能为空", Toast.LENGTH_SHORT);
        } else {
            vaeficationFlag = true;
        }
        return vaeficationFlag;
    }


    /**
     * Fills the shared mAlivcLivePushConfig with fixed settings and returns that same object, or
     * shows a toast and returns null when pusherUrl is empty. The minimum and target bitrates,
     * display mode, both mirror flags, autofocus and beauty are also saved through
     * SharedPreferenceUtils with the same values.
     */
    private AlivcLivePushConfig getPushConfig() {

        if (pusherUrl.isEmpty()) {
            Toast.makeText(this, getString(R.string.url_empty), Toast.LENGTH_LONG).show();
            return null;
        }
        //基本推流参数配置
        mAlivcLivePushConfig.setResolution(mDefinition);
        mAlivcLivePushConfig.setFps(AlivcFpsEnum.FPS_25);
        mAlivcLivePushConfig.setQualityMode(mQualityModeEnum);
        // Forces portrait no matter what the config reported in initView; mOrientationEnum is
        // portrait as well.
        mAlivcLivePushConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT);

        // 高级推流参数配置
        mAlivcLivePushConfig.setAudioProfile(AlivcAudioAACProfileEnum.AAC_LC);
        mAlivcLivePushConfig.setEnableBitrateControl(true);
        // The video values are initial 1200, minimum 600 and target 1200. The audio value is 64 *
        // 1000 = 64000. Each Integer.valueOf on a constant just boxes and unboxes the same number.
        int iitialBitrate = Integer.valueOf(1200);
        mAlivcLivePushConfig.setInitialVideoBitrate(iitialBitrate);
        mAlivcLivePushConfig.setAudioBitRate(Integer.valueOf(64) * 1000);

        mAlivcLivePushConfig.setMinVideoBitrate(Integer.valueOf(600));
        SharedPreferenceUtils.setMinBit(getApplicationContext(),
                Integer.valueOf(600));
        mAlivcLivePushConfig.setTargetVideoBitrate(Integer.valueOf(1200));
        SharedPreferenceUtils.setTargetBit(getApplicationContext(),
                Integer.valueOf(1200));

        // Allows 5 reconnect attempts, with an interval value of 1000.
        mAlivcLivePushConfig.setConnectRetryCount(5);
        mAlivcLivePushConfig.setConnectRetryInterval(1000);
        mAlivcLivePushConfig
                .setPreviewDisplayMode(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FIT);

        SharedPreferenceUtils.setDisplayFit(getApplicationContext(),
                AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FIT
                        .getPreviewDisplayMode());

        mAlivcLivePushConfig.setPushMirror(false);
        SharedPreferenceUtils.setPushMirror(getApplicationContext(), false);
        mAlivcLivePushConfig.setPreviewMirror(false);
        SharedPreferenceUtils.setPreviewMirror(getApplicationContext(), false);

        mAlivcLivePushConfig.setVideoEncodeMode(AlivcEncodeModeEnum.Encode_MODE_HARD);
        mAlivcLivePushConfig.setAudioEncodeMode(AlivcEncodeModeEnum.Encode_MODE_SOFT);

        mAlivcLivePushConfig.setCameraType(AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT);

        mAlivcLivePushConfig.setAudioOnly(false);
        mAlivcLivePushConfig.setVideoOnly(false);

        mAlivcLivePushConfig.setAutoFocus(false);
        SharedPreferenceUtils.setAutofocus(getApplicationContext(), false);

        mAlivcLivePushConfig.setBeautyOn(true);
        SharedPreferenceUtils.setBeautyOn(getApplicationContext(), true);

        mAlivcLivePushConfig.setFlash(false);
        mAlivcLivePushConfig.setEnableAutoResolution(false);
        // isExternMainStream reads this false value back when the config is handed to
        // LivePushActivity.
        mAlivcLivePushConfig.setExternMainStream(false, AlivcImageFormat.IMAGE_FORMAT_YUVNV12,
                AlivcSoundFormat.SOUND_FORMAT_S16);
        mAlivcLivePushConfig.setAudioChannels(AlivcAudioChannelEnum.AUDIO_CHANNEL_TWO);
        mAlivcLivePushConfig.setAudioSamepleRate(AlivcAudioSampleRateEnum.AUDIO_SAMPLE_RATE_32000);
        return mAlivcLivePushConfig;
    }

    /**
     * Holds the id of the stream record from the response's obj.id and is passed to
     * LivePushActivity. It stays empty until a successful response arrives.
     */
    String rtmpId = "";

    /**
     * 获取推流地址
     */
    private void getRtmpUrl() {
        // Without a network, only a toast is shown and no request is sent.
        if (NetUtil.hasNetwork(mContext)) {
            // The stored token and session id travel as headers, and the classroom code, subject
            // id and trimmed title travel as form parameters. The outcome is handled only in the
            // callbacks below.
            OkHttpUtils.post()
                    .url(HttpConstant.RTMP_PATH)
                    .addHeader("token", X_API_KEY)
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addHeader("loginWay", "2")
                    .addParams("classRoomCode", classRoomCode)
                    .addParams("classSubjectId", Id)
                    .addParams("title", etJzTag1.getText().toString().trim())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Every transport failure gets the same generic toast, with no retry.
                            CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (response.length() > 0) {
                                Logger.i("response=", response.toString());
                                try {
                                    // Any body that does not start with { is treated as bad data.
                                    if (response.toString().substring(0, 1).equals("{")) {
                                        JSONObject jsonObj = JSONObject.parseObject(response);
                                        // On result true, a non-empty token or sessionid replaces
                                        // the stored value before obj is read. A response with an
                                        // empty token keeps the old one.
                                        if (jsonObj.getBoolean("result")) {
                                            String token = jsonObj.getString("token");
                                            if (token != null && !token.equals("")) {
                                                spUtil.setOneyKey(token);
                                            }
                                            String sessin = jsonObj.getString("sessionid");
                                            if (sessin != null && !sessin.equals("")) {
                                                spUtil.setSessionId(sessin);
                                            }
                                            // obj holds JSON text that is parsed a second time to
                                            // reach rtmpUri and id.
                                            String data = jsonObj.getString("obj");
                                            if (!data.equals("")) {
                                                JSONObject jsonObjData = JSONObject.parseObject(data);
                                                String rtmpUri = jsonObjData.getString("rtmpUri");
                                                if (rtmpUri != null && !rtmpUri.equals("")) {
                                                    pusherUrl = rtmpUri;
                                                    rtmpId = jsonObjData.getString("id");
                                                    // getPushConfig returns null only for an empty
                                                    // pusherUrl, which the check on rtmpUri above already
                                                    // excludes.
                                                    if (getPushConfig() != null) {
                                                        // Token and session id are read from spUtil after the
                                                        // update above, so any new ones are what get passed
                                                        // on.
                                                        LivePushActivity.startActivity(Live_Activity.this, mAlivcLivePushConfig,
                                                                pusherUrl, mAsyncValue, mAudioOnlyPush, mVideoOnlyPush, mOrientationEnum,
                                                                mCameraId, isFlash, mAuthTimeStr, mPrivacyKeyStr, mMixStream,
                                                                mAlivcLivePushConfig.isExternMainStream(), rtmpId, spUtil.getOneyKey(), spUtil.getSessionId());
                                                        // Closing this screen leaves the push screen in its
                                                        // place.
                                                        finish();
                                                    }
                                                } else {
                                                    CustomToast.ImageToast(Live_Activity.this, "直播地址为空！", Toast.LENGTH_SHORT);
                                                }
                                            } else {
                                                CustomToast.ImageToast(Live_Activity.this, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                            }
                                        } else {
                                            // On result false, the server's message is shown.
                                            // Codes 401, 402 and 403 send the user to the login
                                            // screen and close this one, while other codes only
                                            // leave the toast. A code that is not numeric throws,
                                            // and the catch below shows that exception's message.
                                            CustomToast.ImageToast(Live_Activity.this, jsonObj.getString("message"), Toast.LENGTH_LONG);
                                            String codeT = jsonObj.getString("code");
                                            if (codeT != null && !codeT.equals("")) {
                                                int code = Integer.valueOf(codeT);
                                                if (code == 403 || code == 402 || code == 401) {
                                                    Intent intent = new Intent(mContext, MLogin_Activity.class);
                                                    // SINGLE_TOP reuses the login screen if it is
                                                    // already at the top of the task.
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }
                                        }
                                    } else {
                                        CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                    }
                                } catch (Exception e) {
                                    // Parsing and conversion failures from the steps above all end
                                    // here and show the exception's message.
                                    e.printStackTrace();
                                    CustomToast.ImageToast(mContext, e.getMessage(), Toast.LENGTH_SHORT);
                                }
                            } else {
                                CustomToast.ImageToast(mContext, "请求无结果", Toast.LENGTH_SHORT);
                            }
                        }
                    });
        } else {
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }
    }

    // =====================================权限相关的代码==================================
    private final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Index of the last missing permission that permissionCheck found, used to pick the matching
     * tip. It keeps its old value when every permission is granted.
     */
    private int mNoPermissionIndex = 0;
    /**
     * Entries line up by index with noPermissionTip, so the two arrays must change together.
     */
    private final String[] permissionManifest = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private final int[] noPermissionTip = new int[]{
            R.string.no_camera_permission,
            R.string.no_record_bluetooth_permission,
            R.string.no_record_audio_permission,
            R.string.no_read_phone_state_permission,
            R.string.no_write_external_storage_permission,
            R.string.no_read_external_storage_permission
    };

    /**
     * 检测权限是否异常
     */
    private boolean permissionCheck() {
        // Checks every permission without stopping at the first denial, so mNoPermissionIndex ends
        // at the last denied one. For example, with CAMERA and RECORD_AUDIO missing it ends at 2,
        // and the audio tip is shown.
        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        for (int i = 0; i < permissionManifest.length; i++) {
            String permission = permissionManifest[i];
            if (PermissionChecker.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                mNoPermissionIndex = i;
                permissionCheck = PackageManager.PERMISSION_DENIED;
            }
        }
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    private void showNoPermissionTip(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this screen's request code is handled. One denial is enough to show the settings
        // dialog. Full approval does nothing more, so the user has to tap next again to continue.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean isAllGranted = true;
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (!isAllGranted) {
                showPermissionDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name starts and ends analytics page tracking in step with resume and pause.
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    /**
     * Created on first use and kept, so repeated denials reuse one dialog.
     */
    AlertDialog openAppDetDialog = null;

    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.app_name) + "需要访问 \"相册\"、\"摄像头\" 和 \"外部存储器\",否则会影响绝大部分功能使用, 请到 \"应用信息 -> 权限\" 中设置！");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // Opens this app's details page in system settings as a new task that is kept out
                // of history and the recents list.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        // The dialog cannot be cancelled, so the user must pick one of the two buttons; the
        // negative button only dismisses it.
        builder.setCancelable(false);
        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        if (openAppDetDialog == null) {
            openAppDetDialog = builder.create();
        }
        // Showing the dialog only when it is not already visible keeps a second denial from
        // showing it again on top of itself.
        if (openAppDetDialog != null && !openAppDetDialog.isShowing()) {
            openAppDetDialog.show();
        }
    }

}

/*
 * Runs the settings screen: it shows the stored phone number and the app version, opens other
 * screens from the settings rows, starts an update check, and handles sign-out. initView must run
 * before the network methods, because it sets spUtil and X_API_KEY, which loginOut and
 * getApkVersion read. Sign-out goes through a confirmation dialog, then loginOut posts to the
 * server. On success loginOut clears the stored session data, finishes the activities listed in
 * SharePreferenceUtil.tempActivity, and opens MLogin_Activity. onResume and onPause report the
 * page's start and end to MobclickAgent under mPageName.
 */
package com.garvarex.teacher.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvarex.teacher.R;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.model.SoftUpdate;
import com.garvarex.teacher.model.User;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.updatesoft.UpdateManager;
import com.garvarex.teacher.util.GetAppVersion;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.CommomDialog;
import com.garvarex.teacher.view.HeaderLayout;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 设置页面
 */
public class MSettingActivity extends Base_SwipeBackActivity {
    @BindView(R.id.title_frame)
    FrameLayout titleFrame;
    @BindView(R.id.rl_help)
    RelativeLayout rl_help;
    @BindView(R.id.txt_version)
    TextView txtVersion;
    @BindView(R.id.rl_version)
    RelativeLayout rlVersion;
    @BindView(R.id.txt_weibo)
    TextView txtWeibo;
    @BindView(R.id.rl_mianze)
    RelativeLayout rlMianze;
    @BindView(R.id.rl_user_xieyi)
    RelativeLayout rlUserXieyi;
    @BindView(R.id.ll_about)
    LinearLayout llAbout;
    @BindView(R.id.tv_outlogin)
    Button tvOutlogin;
    @BindView(R.id.rl_version1)
    RelativeLayout rlVersion1;
    @BindView(R.id.tv_mobile_phone)
    TextView tvMobilePhone;
    @BindView(R.id.txt_version1)
    TextView txt_version1;
    /**
     * Page name passed to both MobclickAgent.onPageStart and onPageEnd, so both calls refer to the
     * same page.
     */
    private final String mPageName = "MSettingActivity";
    /**
     * Set in initView from mApplication; it is null until then, and both network callbacks read
     * and write stored user data through it.
     */
    protected SharePreferenceUtil spUtil;
    /**
     * Read once in initView and sent as the "token" header in loginOut, so any later change to the
     * stored key is not seen until initView runs again.
     */
    private String X_API_KEY;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_settings);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout; every @BindView field is null before this call.
        ButterKnife.bind(this);
        // Adds this instance to the static list SharePreferenceUtil.modifyPhoneActivity, which
        // onDestroy leaves.
        SharePreferenceUtil.modifyPhoneActivity.add(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this instance from the static list so the list stops holding a reference to the
        // destroyed activity.
        SharePreferenceUtil.modifyPhoneActivity.remove(this);
    }

    @Override
    public void initView() {
        HeaderLayout common_actionbar = findViewById(R.id.common_actionbar);
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        common_actionbar.setTitleAndLeftImageButton("设置", R.mipmap.ic_left, new OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                AnimFinsh();
            }
        });

        // spUtil has to be assigned before getApkVersion and initData, since both use it.
        spUtil = mApplication.getSpUtil();
        X_API_KEY = spUtil.getOneyKey();
        // getApkVersion only starts an asynchronous request, so initData runs before any version
        // response arrives.
        getApkVersion();
        initData();
    }

    @Override
    public void initLinstener() {
        // =====================退出当前账号
        tvOutlogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSignOutDialog();
            }
        });
        // =====================修改密码===========================
        rlVersion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each handler that has this guard opens its screen only when isFastDoubleClick
                // returns true.
                if (isFastDoubleClick()) {
                    Intent intent = new Intent(MSettingActivity.this, MForget_Pwd_Activity.class);
                    intent.putExtra("fromPage", "modify");
                    // With FLAG_ACTIVITY_SINGLE_TOP, Android reuses the target activity if it is
                    // already at the top of the task instead of creating another instance.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    // Called right after startActivity so the slide-in-from-right animation
                    // applies to this transition.
                    mContext.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }

            }
        });
        // =====================用户协议======================
        rlUserXieyi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isFastDoubleClick()) {
                    Intent intent = new Intent(MSettingActivity.this, About_Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    mContext.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }

            }
        });
        // ==========================版本更新========================
        rlVersion1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isFastDoubleClick()) {
                    if (NetUtil.hasNetwork(mContext)) {
                        try {
                            MobclickAgent.onEvent(mContext, "other", "版本更新按钮");
                            // Any exception thrown while building UpdateManager or starting
                            // checkUpdate is printed and swallowed, so the tap then has no visible
                            // effect.
                            UpdateManager updateManager = new UpdateManager(MSettingActivity.this, rlVersion);
                            updateManager.checkUpdate(2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        CustomToast.ImageToast(mContext, "没有检测到网络，请检查你的网络设置", Toast.LENGTH_SHORT);
                    }
                }

            }
        });
        // ==========================提现账号===================================
        rlMianze.setOnClickListener(new View.OnClickListener() {//提现账号

            @Override
            public void onClick(View v) {
                if (isFastDoubleClick()) {
                    Intent intent = new Intent(MSettingActivity.this, MUpload_ZhiFuBao_Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    mContext.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }

            }
        });
        // ==============================修改手机号======================================
        rl_help.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This row opens Modify_Phone_Activity without the isFastDoubleClick check used by
                // the other rows.
                Intent intent = new Intent(MSettingActivity.this, Modify_Phone_Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                mContext.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
    }

    /**
     * 弹出对话框
     */
    private void showSignOutDialog() {
        CommomDialog.Builder builder = new CommomDialog.Builder(mContext);
        builder.setType(0);
        builder.setMessage(mContext.getResources().getString(R.string.are_you_sure_to_sign_out));
        builder.setPositiveButton(mContext.getResources().getString(R.string.confirm), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // loginOut only sends an asynchronous request, so mContext.finish below runs
                // before the response arrives; the callback later still uses this activity's
                // fields and context.
                loginOut();
                MobclickAgent.onEvent(mContext, "other", "设置-退出登录按钮");
                mContext.finish();

                // The left-to-right animation plays the forward transition in reverse because this
                // screen is closing.
                mContext.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

        builder.setNegativeButton(mContext.getResources().getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    private void loginOut() {

        // When there is no network, nothing stored is cleared and only a toast appears, yet the
        // dialog handler still finishes the activity.
        if (NetUtil.hasNetwork(mContext)) {
            // Sends the stored token and session id as headers, together with a fixed "loginWay"
            // value of "2".
            OkHttpUtils.post().url(HttpConstant.LOGIN_OUT)
                    .addHeader("token", X_API_KEY)
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addHeader("loginWay", "2")
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                    // On a request error the stored login data stays as it was.
                    CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                }

                @Override
                public void onResponse(String yuan_response, int id) {
                    Logger.i("loginout_response=", yuan_response.toString());
                    // The body is checked in two steps: an empty string shows "请求无结果", and a body
                    // whose first character is not "{" (for example an HTML error page) shows
                    // "返回数据出错，请重试". The length check keeps substring(0, 1) in bounds.
                    if (yuan_response.length() > 0) {
                        if (yuan_response.toString().substring(0, 1).equals("{")) {

                            com.alibaba.fastjson.JSONObject jsonObj = com.alibaba.fastjson.JSONObject.parseObject(yuan_response);
                            if (jsonObj.getBoolean("result")) {
                                //本地数据设置为空
                                spUtil.setPhone("");
                                // The token is reset to a fixed default key string rather than to
                                // an empty one, while phone and session id are cleared to "".
                                spUtil.setOneyKey("androidapiv1key");
                                spUtil.setUser(null);
                                spUtil.setTeacher(null);
                                spUtil.setSessionId("");
                                // These static subject values live outside the preferences, so
                                // they are nulled here to keep the next login from seeing them.
                                SharePreferenceUtil.facultySubject = null;
                                SharePreferenceUtil.planSubject = null;
                                mCache.clear();
                                MobclickAgent.onProfileSignOff();
                                //关闭activity逻辑
                                for (int i = 0; i < SharePreferenceUtil.tempActivity.size(); i++) {
                                    if (SharePreferenceUtil.tempActivity.get(i) != null) {
                                        SharePreferenceUtil.tempActivity.get(i).finish();
                                        SharePreferenceUtil.tempActivity.get(i).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                                    }
                                }

                                // This activity is finished before MLogin_Activity is started, so
                                // the login screen becomes the visible screen.
                                mContext.finish();
                                Intent intent = new Intent(MSettingActivity.this, MLogin_Activity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                mContext.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                            } else {
                                // On failure the code decides whether to send the user to login.
                                // For example, "401", "402" or "403" opens MLogin_Activity and
                                // finishes this screen, while "500" only shows the message.
                                String codeT = jsonObj.getString("code");
                                Logger.i("codeT=" + codeT);
                                if (codeT != null && !codeT.equals("")) {
                                    int code = Integer.valueOf(codeT);
                                    Logger.i("codeT2=" + code);
                                    if (code == 403 || code == 402 || code == 401) {
                                        Intent intent = new Intent(mContext, MLogin_Activity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(intent);
                                        finish();

                                    }
                                }
                                // This toast runs for every failed result, including the 401–403
                                // cases after login is opened.
                                CustomToast.ImageToast(mContext, jsonObj.getString("message"), Toast.LENGTH_SHORT);
                            }
                        } else {
                            CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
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

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume so each visible period is reported as one page
        // session.
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);

    }

    /**
     * 获取版本号信息
     */
    private void getApkVersion() {

        // Posts appType "0" and deviceType "0". On success it parses the "obj" field into a
        // SoftUpdate and saves it through spUtil.setSoftUpdate.
        if (NetUtil.hasNetwork(mContext)) {
            OkHttpUtils.post().url(HttpConstant.UTIL_APKVERSION)

                    .addParams("appType", "0").addParams("deviceType", "0").build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                    CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                }

                @Override
                public void onResponse(String response, int id) {
                    if (response.length() > 0) {
                        Logger.i("response1=", response.toString());
                        if (response.toString().substring(0, 1).equals("{")) {

                            com.alibaba.fastjson.JSONObject jsonObj = com.alibaba.fastjson.JSONObject.parseObject(response);
                            if (jsonObj.getBoolean("result")) {
                                String data = jsonObj.getString("obj");
                                // A null, empty or "{}" obj is skipped, which leaves any
                                // previously stored SoftUpdate in place.
                                if (data != null && !data.equals("") && !data.equals("{}")) {
                                    SoftUpdate softUpdate = com.alibaba.fastjson.JSON.parseObject(data, SoftUpdate.class);
                                    spUtil.setSoftUpdate(softUpdate, mContext);
                                }
                            } else {
                                // In this method the server message is shown before the code
                                // check, the reverse of the order in loginOut.
                                CustomToast.ImageToast(mContext, jsonObj.getString("message"), Toast.LENGTH_LONG);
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
                            }
                        } else {
                            // Only a non-empty body that does not start with "{" reaches this
                            // toast; an empty body falls through with no message.
                            CustomToast.ImageToast(mContext, "请求无结果", Toast.LENGTH_SHORT);
                        }

                    }

                }
            });
        } else {

            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);

        }

    }


    private void initData() {
        User user = spUtil.getUser();
        // The phone is shown only when the stored user has a non-empty phone; otherwise the view
        // keeps the layout's text.
        if (user != null && user.getPhone() != null && !user.getPhone().equals("")) {
            tvMobilePhone.setText(user.getPhone());
        }
        // Prefixes the version with "v", so a version of "2.1.0" is displayed as "v2.1.0".
        txt_version1.setText("v" + GetAppVersion.getVersion(mContext));
    }

}

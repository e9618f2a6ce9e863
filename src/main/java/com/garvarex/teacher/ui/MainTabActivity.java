/*
 * Hosts four child activities in a TabHost and drives a custom bottom bar of four radio buttons,
 * restyling the buttons itself. A tab change goes through two steps: static switchTab selects a
 * tab by index on the TabHost's message queue, and setUI recolours the buttons and selects the
 * same tab by tag. At creation, intent extras can open the message screen or a push-message
 * target. Tapping the home button may query the server for form state, which stores a returned
 * token, session id and timestamp in SharePreferenceUtil and posts EventBus events. The activity
 * is registered with EventBus in onCreate and unregistered in onDestroy.
 */
package com.garvarex.teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.app.CustomApplcation;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.event.HomeEvent;
import com.garvarex.teacher.event.SwitchTabEvent;
import com.garvarex.teacher.jsbridge.JsToJumpUtil;
import com.garvarex.teacher.model.PushMessage;
import com.garvarex.teacher.model.RememberIndex;
import com.garvarex.teacher.model.User;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainTabActivity extends TabActivity implements View.OnClickListener {

    /**
     * Static so that the static switchTab can reach it; it is assigned in setupIntent and stays
     * null until the first onCreate has run, and each new instance overwrites it.
     */
    public static TabHost mTabHost; // 标签类
    protected Activity mContext;
    protected CustomApplcation mApplication;
    private Intent mAIntent;
    private Intent mBIntent;
    private Intent mCIntent;
    private Intent mDIntent;
    /**
     * Static references that each onCreate overwrites with the newest instance's views; setUI and
     * the initial styling in onCreate keep exactly one of them highlighted.
     */
    public static RadioButton mradiobutton01;
    public static RadioButton mradiobutton02;
    public static RadioButton mradiobutton03;
    public static RadioButton mradiobutton04;
    protected SharePreferenceUtil spUtil;
    /**
     * Time of the previous isFastDoubleClick call in milliseconds; it is updated on every call,
     * whether or not that call counts as a fast click.
     */
    private long lastClickTime;
    /**
     * Set true by the runnable in switchTab and reset to false in onResume.
     */
    private static boolean changeUI = false;
    private final String mPageName = "MainTabActivity";
    /**
     * Normalised to "" in initData, so the later equals check never sees null.
     */
    private String msg_url = "";
    /**
     * Holds the token as read at creation; it is not refreshed when getFormState stores a new one,
     * and getFormState reads the token from spUtil instead.
     */
    private String X_API_KEY;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        // The relative-drawable setter used below needs API 17, which is why NewApi is suppressed
        // on this method.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mApplication = CustomApplcation.getInstance();
        spUtil = mApplication.getSpUtil();
        X_API_KEY = spUtil.getOneyKey();
        mContext = this;
        // The activity is added to two tracking lists; onDestroy removes it only from
        // tempActivity.
        SharePreferenceUtil.tempActivity.add(this);
        CustomApplcation.getInstance().addActivity(this);
        // The letters do not match screen order: mDIntent (test) goes to tag D_TAB and mCIntent
        // (my) to C_TAB, and setupIntent adds D_TAB before C_TAB.
        mAIntent = new Intent(this, HomeTabActivity.class);
        mBIntent = new Intent(this, ClassroomTab_Activity.class);
        mDIntent = new Intent(this, TestTab_Activity.class);
        mCIntent = new Intent(this, MyTab_Activity.class);

        mradiobutton01 = findViewById(R.id.radio_button0);
        mradiobutton01.setOnClickListener(this);
        mradiobutton02 = findViewById(R.id.radio_button1);
        mradiobutton02.setOnClickListener(this);
        mradiobutton03 = findViewById(R.id.radio_button2);
        mradiobutton03.setOnClickListener(this);
        mradiobutton04 = findViewById(R.id.radio_button3);
        mradiobutton04.setOnClickListener(this);
        // This initial styling is the same as setUI(1): the first button uses the "on" icon and
        // colour, and the other three use their "_no" icons and default colour.
        mradiobutton01.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                getResources().getDrawable(R.mipmap.icon_1_n), null, null);
        mradiobutton01.setTextColor(getResources().getColor(
                R.color.main_buttom_on));
        mradiobutton02.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                getResources().getDrawable(R.mipmap.icon_cr_2_n_no), null, null);
        mradiobutton02.setTextColor(getResources().getColor(
                R.color.main_buttom_defout));
        mradiobutton03.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                getResources().getDrawable(R.mipmap.icon_3_n_no), null, null);
        mradiobutton03.setTextColor(getResources().getColor(
                R.color.main_buttom_defout));
        mradiobutton04.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                getResources().getDrawable(R.mipmap.icon_4_n_no), null, null);
        mradiobutton04.setTextColor(getResources().getColor(
                R.color.main_buttom_defout));

        // setupIntent must run after the four intents exist and before anything calls switchTab,
        // because it is the code that assigns mTabHost and creates the tab indices.
        setupIntent();
        EventBus.getDefault().register(this);
        // Any exception from initData, such as bad JSON in the umessage extra, is caught here so
        // onCreate still completes.
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        Intent mIntent = getIntent();
        msg_url = mIntent.getStringExtra("msg_url");
        Log.i("msg_url=", String.valueOf(msg_url));
        // A missing extra becomes "", so an absent msg_url and an empty one both skip the delayed
        // message screen.
        if (msg_url == null) {
            msg_url = "";
        }
        if (!msg_url.equals("")) {
            // The Handler is bound to the main looper that onCreate runs on; the 10 ms delay
            // starts Message_Activity after onCreate has returned, and the new intent carries no
            // extras.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(MainTabActivity.this, Message_Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }, 10);
        }
        // 获取友盟消息数据
        if (!TextUtils.isEmpty(mIntent.getStringExtra("umessage"))) {
            // The extra is read again from getIntent(), which is the same intent as mIntent, then
            // parsed into a PushMessage whose url and title are passed to JsToJumpUtil.JsTo with
            // false.
            PushMessage message = JSON.parseObject(getIntent()
                    .getStringExtra("umessage"), PushMessage.class);
            JsToJumpUtil.JsTo(message.getUrl(), this, message.getTitle(), false);
        }
    }

    /**
     * Returns true when more than 500 ms have passed since the previous call. Example: calls at
     * 1000 and 1300 give false for the second call (a 300 ms gap); a call at 1900 then gives true,
     * because 1900 - 1300 = 600.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime > 500) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 切换到某个tab
     */
    public static void switchTab(final int toTab) {
        // The worker thread only posts a runnable to mTabHost, so setCurrentTab itself runs on the
        // UI thread. toTab is an index in addTab order: 0 A_TAB, 1 B_TAB, 2 D_TAB, 3 C_TAB. This
        // throws if mTabHost is still null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mTabHost.post(new Runnable() {
                    @Override
                    public void run() {
                        changeUI = true;
                        Log.i("toTab", "" + toTab);
                        mTabHost.setCurrentTab(toTab);
                    }
                });
            }
        }).start();

    }

    @Override
    protected void onResume() {
        Log.i("onResume", "maintabactivity");
        // Clears the flag that switchTab sets.
        if (changeUI) {
            changeUI = false;
        }
        super.onResume();
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
    }

    /**
     * id is one-based and maps to a tag, not to a button position: 1 → A_TAB (first button lit), 2
     * → B_TAB (second), 3 → D_TAB (fourth button lit), 4 → C_TAB (third button lit). Ids outside
     * 1–4 change nothing. Each call to getResources below also resets the configuration.
     */
    @SuppressLint("NewApi")
    public void setUI(int id) {
        switch (id) {
            case 1:
                mradiobutton01.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null, getResources().getDrawable(R.mipmap.icon_1_n),
                        null, null);
                mradiobutton01.setTextColor(getResources().getColor(
                        R.color.main_buttom_on));
                mradiobutton02
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(
                                null, getResources().getDrawable(
                                        R.mipmap.icon_cr_2_n_no), null, null);
                mradiobutton02.setTextColor(getResources().getColor(
                        R.color.main_buttom_defout));
                mradiobutton03
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                getResources().getDrawable(
                                        R.mipmap.icon_3_n_no), null, null);
                mradiobutton03.setTextColor(getResources().getColor(
                        R.color.main_buttom_defout));
                mradiobutton04
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                getResources().getDrawable(
                                        R.mipmap.icon_4_n_no), null, null);
                mradiobutton04.setTextColor(getResources().getColor(
                        R.color.main_buttom_defout));
                mTabHost.setCurrentTabByTag("A_TAB");
                break;
            case 2:
                mradiobutton01
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                getResources().getDrawable(
                                        R.mipmap.icon_1_n_no), null, null);
                mradiobutton01.setTextColor(getResources().getColor(
                        R.color.main_buttom_defout));
                mradiobutton02
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                getResources().getDrawable(R.mipmap.icon_cr_2_n),
                                null, null);
                mradiobutton02.setTextColor(getResources().getColor(
                        R.color.main_buttom_on));
                mradiobutton03
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                getResources().getDrawable(
                                        R.mipmap.icon_3_n_no), null, null);
                mradiobutton03.setTextColor(getResources().getColor(
                        R.color.main_buttom_defout));
                mradiobutton04
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                getResources().getDrawable(
                                        R.mipmap.icon_4_n_no), null, null);
                mradiobutton04.setTextColor(getResources().getColor(
                        R.color.main_buttom_defout));
                mTabHost.setCurrentTabByTag("B_TAB");
                break;
            // D_TAB is index 2, so switchTab(2) and setUI(3) select the same tab; here the fourth
            // button gets the "on" icon.
            case 3:
                mradiobutton01
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                getResources().getDrawable(
                                        R.mipmap.icon_1_n_no), null, null);
                mradiobutton01.setTextColor(getResources().getColor(
                        R.color.main_buttom_defout));
                mradiobutton02
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                getResources().getDrawable(
                                        R.mipmap.icon_cr_2_n_no), null, null);
                mradiobutton02.setTextColor(getResources().getColor(
                        R.color.main_buttom_defout));
                mradiobutton03
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                getResources().getDrawable(
                                        R.mipmap.icon_3_n_no), null, null);
                mradiobutton03.setTextColor(getResources().getColor(
                        R.color.main_buttom_defout));
                mradiobutton04
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                getResources().getDrawable(R.mipmap.icon_4_n),
                                null, null);
                mradiobutton04.setTextColor(getResources().getColor(
                        R.color.main_buttom_on));
                mTabHost.setCurrentTabByTag("D_TAB");
                break;
            // C_TAB is index 3; in this case the third button is the highlighted one.
            case 4:
                mradiobutton01
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                getResources().getDrawable(
                                        R.mipmap.icon_1_n_no), null, null);
                mradiobutton01.setTextColor(getResources().getColor(
                        R.color.main_buttom_defout));
                mradiobutton02
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                getResources().getDrawable(
                                        R.mipmap.icon_cr_2_n_no), null, null);
                mradiobutton02.setTextColor(getResources().getColor(
                        R.color.main_buttom_defout));
                mradiobutton03
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                getResources().getDrawable(R.mipmap.icon_3_n),
                                null, null);
                mradiobutton03.setTextColor(getResources().getColor(
                        R.color.main_buttom_on));
                mradiobutton04
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                getResources().getDrawable(
                                        R.mipmap.icon_4_n_no), null, null);
                mradiobutton04.setTextColor(getResources().getColor(
                        R.color.main_buttom_defout));
                mTabHost.setCurrentTabByTag("C_TAB");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化Activity
     */
    private void setupIntent() {
        // Tabs are added in the order A, B, D, C, and that order sets the indices that switchTab
        // and SwitchTabEvent.position use.
        mTabHost = getTabHost();

        mTabHost.addTab(buildTabSpec("A_TAB", R.string.main_home,
                R.mipmap.icon_1_n, mAIntent));
        mTabHost.addTab(buildTabSpec("B_TAB", R.string.main_classroom,
                R.mipmap.icon_cr_2_n, mBIntent));
        mTabHost.addTab(buildTabSpec("D_TAB", R.string.main_test,
                R.mipmap.icon_4_n, mDIntent));
        mTabHost.addTab(buildTabSpec("C_TAB", R.string.main_my,
                R.mipmap.icon_3_n, mCIntent));
    }

    /**
     * 子activity
     */
    private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
                                         final Intent content) {
        // Builds a spec whose indicator is the label and icon, and whose content is the child
        // activity started from the given intent.
        return mTabHost.newTabSpec(tag)
                .setIndicator(getString(resLabel),
                        getResources().getDrawable(resIcon))
                .setContent(content);
    }

    /**
     * Each call resets the configuration to defaults (for example font scale 1) before returning,
     * so the system font-size setting does not affect this screen's resources. setUI calls this
     * method many times per tab change.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onClick(View v) {
        // Each case calls switchTab with an index and setUI with an id that both point to the same
        // tag. The third button opens index 3 (C_TAB) and the fourth opens index 2 (D_TAB).
        switch (v.getId()) {
            case R.id.radio_button0:
                switchTab(0);
                setUI(1);
                // Only the home button checks the form state; tapping the other tabs never
                // contacts the server.
                refreshFormState();
                break;
            case R.id.radio_button1:
                switchTab(1);
                setUI(2);
                break;
            case R.id.radio_button2:
                switchTab(3);
                setUI(4);
                break;
            case R.id.radio_button3:
                switchTab(2);
                setUI(3);
                break;
            default:
                break;
        }
    }

    /**
     * 主页面EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SwitchTabEvent event) {
        // position uses the zero-based tab index, and adding one gives the matching setUI id; for
        // example, position 2 gives setUI(3), and both select D_TAB.
        switchTab(event.position);
        setUI(event.position + 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the register in onCreate. Without it, EventBus keeps a reference to the
        // destroyed activity. The same holds for the tempActivity list.
        EventBus.getDefault().unregister(this);
        SharePreferenceUtil.tempActivity.remove(this);
    }

    /**
     * 刷新表单填写状态
     */
    private void refreshFormState() {
        // The stored timestamp is a millisecond count, and when it is set, the server's
        // currentTime from the last response is written to it. If nothing is stored yet, the
        // request is always sent.
        if (!spUtil.getMsgTimestamp().equals("")) {
            try {
                Long second = (System.currentTimeMillis() - Long
                        .parseLong(spUtil.getMsgTimestamp())) / 1000;
                // Integer division means a request only goes out after at least 180 whole seconds.
                // Example: stored 1000000 and now 1170000 gives 170 s, and 170/60 = 2, so no
                // request; now 1180000 gives 180 s and 3 minutes, so the request is sent.
                if (second / 60 > 2) {
                    getFormState();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getFormState();
        }

    }

    /**
     * 获取表单状态
     */
    private void getFormState() {
        // The token header is the stored token, so a new token saved below is sent next time.
        if (NetUtil.hasNetwork(mContext)) {
            // loginWay is always sent as "2", with the token and session id read from preferences
            // at the moment the request is built.
            OkHttpUtils.post().url(HttpConstant.GET_FORMSTATE).addHeader("token", spUtil.getOneyKey())
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addHeader("loginWay", "2")
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Network or HTTP failures only log the error and show the generic exception
                    // hint; stored state is left unchanged.
                    Logger.i("jordan:", "mainTab  " + e.getMessage());
                    CustomToast.ImageToast(mContext, mContext
                            .getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                }

                @Override
                public void onResponse(String response, int id) {
                    // An empty body skips parsing and shows the "no result" toast in the else
                    // branch.
                    if (response.length() > 0) {
                        Logger.i("responseState=", response.toString());
                        try {
                            // Only a body starting with "{" is parsed as JSON; any other body gets
                            // the "data error" toast.
                            if (response.toString().substring(0, 1)
                                    .equals("{")) {
                                JSONObject jsonObj = JSONObject
                                        .parseObject(response);
                                // A missing "result" key gives a null Boolean, and unboxing it
                                // throws; the catch below then shows the exception message as a
                                // toast.
                                boolean result = jsonObj
                                        .getBoolean("result");
                                if (result) {
                                    String token = jsonObj
                                            .getString("token");
                                    // A new token or session id is saved only when present and
                                    // non-empty, so an absent value keeps the old one.
                                    if (token != null && !token.equals("")) {
                                        spUtil.setOneyKey(token);
                                    }
                                    String sessin = jsonObj.getString("sessionid");
                                    if (sessin != null && !sessin.equals("")) {
                                        spUtil.setSessionId(sessin);
                                    }
                                    String data = jsonObj.getString("obj");

                                    if (data != null && !data.equals("")) {
                                        JSONObject jsonObjData = JSONObject.parseObject(data);
                                        String formState = jsonObjData.getString("formState");
                                        String currentTime = jsonObjData.getString("currentTime");
                                        String facultyState = jsonObjData.getString("facultyState");

                                        // This server time becomes the reference for the
                                        // three-minute window in refreshFormState.
                                        if (currentTime != null && !currentTime.equals("")) {
                                            spUtil.setMsgTimestamp(currentTime);
                                        }
                                        // RememberIndex(2) is posted every time obj is non-empty,
                                        // even when the form state has not changed.
                                        RememberIndex rememberIndex = new RememberIndex(2);
                                        EventBus.getDefault().post(rememberIndex);
                                        // 直接判断状态是否跟本地是否一致，不一致则更新状态
                                        if (formState != null && !formState.equals("") && facultyState != null && (!formState.equals(spUtil.getUser().getFormState()) || !facultyState.equals(spUtil.getUser().getFacultyState()))) {
                                            // Reached only when formState is non-empty,
                                            // facultyState is non-null, and either value differs
                                            // from the stored user. The updated user is saved,
                                            // then HomeEvent(1) is posted as sticky so that
                                            // subscribers registering later still receive it.
                                            User user = spUtil.getUser();
                                            user.setFormState(formState);
                                            user.setFacultyState(facultyState);
                                            spUtil.setUser(user);
                                            EventBus.getDefault().postSticky(new HomeEvent(1));
                                        }
                                    }
                                } else {
                                    // When result is false, the server message is always shown,
                                    // whatever the code is.
                                    CustomToast.ImageToast(mContext, jsonObj.getString("message"), Toast.LENGTH_LONG);
                                    String codeT = jsonObj.getString("code");

                                    if (codeT != null && !codeT.equals("")) {
                                        // A non-numeric code makes valueOf throw, and the outer
                                        // catch handles it.
                                        int code = Integer
                                                .valueOf(codeT);
                                        if (code == 403 || code == 402 || code == 401) {
                                            // Codes 401, 402 and 403 send the user to the login
                                            // screen and finish this activity; other codes only
                                            // show the toast.
                                            Intent intent = new Intent(mContext, MLogin_Activity.class);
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
                            // Any parse or field error in the response ends here, and its message
                            // is shown as a toast.
                            e.printStackTrace();
                            CustomToast.ImageToast(mContext,
                                    e.getMessage(), Toast.LENGTH_SHORT);
                        }
                    } else {
                        // Reached when the response body has length zero.
                        CustomToast.ImageToast(mContext, "请求无结果", Toast.LENGTH_SHORT);
                    }

                }
            });
        } else {
            // 网络不可用
            CustomToast.ImageToast(mContext,
                    mContext.getResources()
                            .getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }
    }
}

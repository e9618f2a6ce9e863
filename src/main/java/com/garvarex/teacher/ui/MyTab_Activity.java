/*
 * Shows the signed-in teacher's profile from the User stored in SharePreferenceUtil: avatar, name,
 * phone, an icon chosen by facultyAgreement, a status icon chosen by formState, and the referee
 * name, which decides whether the rl_yaoqing row opens the scanner. Fresh data arrives two ways.
 * Pull-to-refresh and HomeEvent code 2 post to GET_FORMSTATE and patch formState and facultyState
 * into the stored User. MyEvent code 1 posts to FACULTY_DETAIL and passes the parsed User to the
 * handler, which stores it and redraws. Both requests send the stored token and session id and
 * keep any new ones the server returns, and the activity only receives events between onStart and
 * onStop.
 */
package com.garvarex.teacher.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.base.BaseActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.event.CaptureEvent;
import com.garvarex.teacher.event.HomeEvent;
import com.garvarex.teacher.event.MyEvent;
import com.garvarex.teacher.model.User;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.RefreshLayout;
import com.garvarex.teacher.view.RoundImageView;
import com.garvarex.teacher.zxing.codescan.CaptureActivity;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyTab_Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to MobclickAgent.onPageStart in onResume and onPageEnd in onPause; the same string
     * goes to both calls, so they refer to one page.
     */
    private final String mPageName = "MyTab_Activity";
    /**
     * Null until initView assigns it from mApplication. Every other method reads or writes the
     * User, token and session id through it, so initView has to run before them.
     */
    protected SharePreferenceUtil spUtil;
    /**
     * Snapshot of the stored key taken once in initView; the requests read spUtil.getOneyKey()
     * afresh, so a token refreshed later does not change this field.
     */
    private String X_API_KEY;
    /**
     * Built with the no-argument constructor while the activity is created, so it runs on the main
     * thread and handleMessage can touch views that the network callbacks hand it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only code 6 is handled, and getTeacherInfo sends that code with the parsed User; any
            // other code is ignored.
            switch (msg.what) {
                case 6:
                    User user = (User) msg.obj;
                    if (user != null) {
                        // Stored before initData runs because initData reads the User back from
                        // spUtil, not from the message.
                        spUtil.setUser(user);
                        initData();
                    }
                    break;
            }
        }
    };
    /**
     * These views are filled by ButterKnife.bind in loadLayout and stay null until then.
     */
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.iv_my_icon1)
    RoundImageView ivMyIcon;
    @BindView(R.id.tv_my_nickname)
    TextView tvMyNickname;
    @BindView(R.id.tv_my_guangzhu)
    TextView tvMyGuangzhu;
    @BindView(R.id.img_sign_status)
    ImageView imgSignStatus;
    @BindView(R.id.rl_xieyi)
    RelativeLayout rlXieYi;
    @BindView(R.id.rl_authentication)
    RelativeLayout rlAuthentication;
    @BindView(R.id.tv_refereesName)
    TextView tv_refereesName;
    @BindView(R.id.rl_xiaofei)
    RelativeLayout rl_xiaofei;
    @BindView(R.id.rl_keshixiaohao)
    RelativeLayout rl_keshixiaohao;
    @BindView(R.id.rl_msg)
    RelativeLayout rl_msg;
    @BindView(R.id.rl_yaoqing)
    RelativeLayout rl_yaoqing;
    @BindView(R.id.tv_jiantou)
    TextView tv_jiantou;
    @BindView(R.id.img_status)
    ImageView imgStatus;
    /**
     * Copied from the stored User in initData and sent as an extra to FacultyAgreement_Activity,
     * so it reflects the User as of the last initData call.
     */
    int facultyAgreement = 0;
    /**
     * True while no referee name is stored; it gates the rl_yaoqing row so the scanner opens only
     * then. Set by initData and by the CaptureEvent handler.
     */
    private boolean isClick = true;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_mytab);
        // Must follow setContentView, since binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        // Assigned first because initData and initStatus both read it.
        spUtil = mApplication.getSpUtil();
        X_API_KEY = spUtil.getOneyKey();

        // img_setting is not in the @OnClick list, so this listener is how its taps reach onClick.
        findViewById(R.id.img_setting).setOnClickListener(this);
        refreshLayout.setColorSchemeResources(R.color.text_blue);
        // The screen is drawn from cached data here, before any network request is made.
        initData();
        initStatus();
    }

    /**
     * Fills the profile views from the stored User; with no stored User every view keeps its
     * current content.
     */
    private void initData() {
        User user = spUtil.getUser();
        if (user != null) {
            // An empty photo path shows the default head. Otherwise the URL is
            // HttpConstant.imgHttpHead plus the path, and Picasso shows the same default while
            // loading and on error, fitted and centre-cropped to the view.
            if (user.getPhotoUrl().equals("")) {
                ivMyIcon.setImageResource(R.mipmap.ic_xueguan_head);
            } else {
                Picasso.with(mContext)
                        .load(HttpConstant.imgHttpHead + user.getPhotoUrl())
                        .placeholder(R.mipmap.ic_xueguan_head)
                        .fit()
                        .tag("MyTab")
                        .centerCrop()
                        .error(R.mipmap.ic_xueguan_head)
                        .into(ivMyIcon);
            }
            tvMyNickname.setText("" + user.getFacultyName());
            tvMyGuangzhu.setText(mContext.getResources().getString(R.string.account) + user.getPhone());
            facultyAgreement = user.getFacultyAgreement();
            // A value of 0 selects ic_weiqian; any other value selects ic_yiqian.
            if (user.getFacultyAgreement() == 0) {
                imgSignStatus.setImageResource(R.mipmap.ic_weiqian);
            } else {
                imgSignStatus.setImageResource(R.mipmap.ic_yiqian);
            }
            Logger.i("refereesName=" + user.getRefereesName());
            // With no referee, the arrow is shown, the name is hidden and cleared, and the row
            // stays tappable. A name N instead shows as "N老师", hides the arrow and blocks the
            // scanner.
            if (user.getRefereesName() == null || user.getRefereesName().equals("")) {
                Logger.i("refereesName1=" + user.getRefereesName());
                tv_jiantou.setVisibility(View.VISIBLE);
                tv_refereesName.setVisibility(View.GONE);
                tv_refereesName.setText("");
                isClick = true;
            } else {
                tv_jiantou.setVisibility(View.GONE);
                tv_refereesName.setVisibility(View.VISIBLE);
                tv_refereesName.setText(user.getRefereesName() + "老师");
                isClick = false;
                Logger.i("refereesName2=" + user.getRefereesName());
            }
        }
    }


    /**
     * 初始化状态
     */
    private void initStatus() {
        User user = spUtil.getUser();
        if (user != null) {
            String formState = user.getFormState();
            if (formState != null) {
                if (formState.equals("0")) {
                    imgStatus.setImageResource(R.mipmap.ic_dairenzheng);
                } else if (formState.equals("1")) {
                    imgStatus.setImageResource(R.mipmap.ic_daishenhe);
                } else if (formState.equals("2")) {
                    imgStatus.setImageResource(R.mipmap.ic_weishenhe);
                } else if (formState.equals("3")) {
                    imgStatus.setImageResource(R.mipmap.ic_yishenhe);
                }
            } else {
                imgStatus.setImageResource(R.mipmap.ic_dairenzheng);
            }
        } else {
            imgStatus.setImageResource(R.mipmap.ic_dairenzheng);
        }

    }

    @Override
    public void initLinstener() {
        // Pull-to-refresh only queries form state; name, photo and referee are not refetched.
        // Every branch of getFormState ends the spinner, including the no-network one.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Logger.i("alex:我刷新啦hh");
                getFormState();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is routed to mApplication.shutDown(this) instead of super.onBackPressed(), so the
        // default back handling does not run here.
        mApplication.shutDown(this);
    }


    @Override
    public void onPause() {
        super.onPause(); // Always call the superclass method first
        MobclickAgent.onPageEnd(mPageName); //统计页面
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart. While stopped no events arrive, and EventBus
        // hands over the latest sticky events again on the next registration, so a MyEvent or
        // HomeEvent already posted is replayed and may repeat its request.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); //统计页面
    }

    /**
     * 状态
     */
    private void getFormState() {
        if (NetUtil.hasNetwork(mContext)) {
            OkHttpUtils
                    .post()
                    .url(HttpConstant.GET_FORMSTATE)
                    .addHeader("token", spUtil.getOneyKey())
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addHeader("loginWay", "2")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // The spinner is stopped first in both callbacks so it never keeps
                            // spinning after a reply or failure.
                            refreshLayout.setRefreshing(false);
                            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            refreshLayout.setRefreshing(false);
                            if (response.length() > 0) {
                                Logger.i("responseformstate=", response.toString());

                                try {
                                    // A body that does not start with "{" counts as bad data and
                                    // only shows a retry toast.
                                    if (response.toString().substring(0, 1).equals("{")) {
                                        JSONObject jsonObj = JSONObject.parseObject(response);
                                        if (jsonObj.getBoolean("result")) {
                                            //设置token和sessionid
                                            String token = jsonObj.getString("token");
                                            // The stored token and session id are replaced only
                                            // when the server sends a non-empty value; the
                                            // requests send the stored ones.
                                            if (token != null && !token.equals("")) {
                                                spUtil.setOneyKey(token);
                                            }
                                            String sessin = jsonObj.getString("sessionid");
                                            if (sessin != null && !sessin.equals("")) {
                                                spUtil.setSessionId(sessin);
                                            }

                                            // "obj" carries the payload as a nested JSON string,
                                            // so it is parsed a second time.
                                            String data = jsonObj.getString("obj");
                                            if (data != null && !data.equals("")) {
                                                JSONObject jsonObjData = JSONObject.parseObject(data);
                                                String formState = jsonObjData.getString("formState");
                                                String currentTime = jsonObjData.getString("currentTime");
                                                String facultyState = jsonObjData.getString("facultyState");

                                                // A non-empty currentTime is kept as the message
                                                // timestamp whatever happens to the form state
                                                // below.
                                                if (currentTime != null && !currentTime.equals("")) {
                                                    spUtil.setMsgTimestamp(currentTime);
                                                }
                                                // A missing or empty formState, or a null
                                                // facultyState, leaves the stored User untouched.
                                                if (formState == null || formState.equals("") || facultyState == null) {

                                                } else {
                                                    // The User is rewritten and the icon redrawn only
                                                    // when either value differs from what is stored. For
                                                    // example, stored "1" and server "3" update the User
                                                    // and switch the icon to ic_yishenhe.
                                                    if (!formState.equals(spUtil.getUser().getFormState()) || !facultyState.equals(spUtil.getUser().getFacultyState())) {
                                                        //更新本地用户信息
                                                        User user = spUtil.getUser();
                                                        user.setFormState(formState);
                                                        user.setFacultyState(facultyState);
                                                        spUtil.setUser(user);
                                                        initStatus();
                                                    }
                                                }
                                            }
                                        } else {
                                            // On failure the server message is shown. A code of
                                            // 401, 402 or 403 opens MLogin_Activity and closes
                                            // this screen, and a non-numeric code throws in
                                            // Integer.valueOf and lands in the catch below.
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
                                        CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                    }
                                } catch (Exception e) {
                                    // Any exception while parsing or handling the reply is caught
                                    // here and its message shown as a toast.
                                    e.printStackTrace();
                                    CustomToast.ImageToast(mContext, e.getMessage(), Toast.LENGTH_SHORT);
                                }
                            } else {
                                // An empty body gets its own toast and changes nothing stored.
                                CustomToast.ImageToast(mContext, "请求无结果", Toast.LENGTH_SHORT);
                            }
                        }
                    });
        } else {
            refreshLayout.setRefreshing(false);
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Code 1 refetches the full teacher record from the server; code 2 only redraws from the
     * stored User. The sticky event is not removed, so it is delivered again at each later
     * registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventAsync(MyEvent event) {
        if (event.getIsRefresh() == 1) {
            getTeacherInfo();
        } else if (event.getIsRefresh() == 2) {
            Logger.i("啦啦啦");
            initData();
        }
    }

    /**
     * Posts to FACULTY_DETAIL with the stored User's id, so a stored User has to exist. Unlike
     * getFormState it does not touch the refresh spinner.
     */
    private void getTeacherInfo() {
        if (NetUtil.hasNetwork(mContext)) {
            OkHttpUtils
                    .post()
                    .url(HttpConstant.FACULTY_DETAIL)
                    .addHeader("token", spUtil.getOneyKey())
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addHeader("loginWay", "2")
                    .addParams("id", spUtil.getUser().getId())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (response.length() > 0) {
                                Logger.i("response=", response.toString());

                                try {

                                    if (response.toString().substring(0, 1).equals("{")) {
                                        JSONObject jsonObj = JSONObject.parseObject(response);
                                        if (jsonObj.getBoolean("result")) {
                                            //设置token和sessionid
                                            String token = jsonObj.getString("token");
                                            // Token and session id are kept only when the server
                                            // sends non-empty values, exactly as in getFormState.
                                            if (token != null && !token.equals("")) {
                                                spUtil.setOneyKey(token);
                                            }
                                            String sessin = jsonObj.getString("sessionid");
                                            if (sessin != null && !sessin.equals("")) {
                                                spUtil.setSessionId(sessin);
                                            }

                                            // An empty "obj" means no record came back, so a retry
                                            // toast is shown and nothing is stored.
                                            if (!jsonObj.getString("obj").equals("")) {
                                                //获取到Json对象，解析
                                                User user = com.alibaba.fastjson.JSON.parseObject(jsonObj.getString("obj"), User.class);
                                                // The User goes through the handler, whose code 6
                                                // case stores it and calls initData on the main
                                                // thread.
                                                Message msg = handler.obtainMessage();
                                                msg.obj = user;
                                                msg.what = 6;
                                                msg.sendToTarget();
                                            } else {
                                                CustomToast.ImageToast(MyTab_Activity.this, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                            }
                                        } else {
                                            // Same failure handling as getFormState: show the
                                            // message, and return to MLogin_Activity on code 401,
                                            // 402 or 403.
                                            CustomToast.ImageToast(MyTab_Activity.this, jsonObj.getString("message"), Toast.LENGTH_LONG);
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
                                        CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                    }
                                } catch (Exception e) {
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

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventAsync(HomeEvent event) {
        // Code 1 redraws the status icon from stored data; code 2 asks the server, just like
        // pull-to-refresh.
        if (event.getIsRefresh() == 1) {
            initStatus();
        } else if (event.getIsRefresh() == 2) {
            getFormState();
        }
    }

    /**
     * 刷新 是否设置邀请人
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventAsync(CaptureEvent event) {
        // Only code 2 is acted on. The referee name is saved into the stored User, the row is
        // updated as initData would for a non-empty name, and the scanner is blocked.
        if (event.getIsRefresh() == 2) {
            User user = spUtil.getUser();
            user.setRefereesName(event.getRefereesName());
            spUtil.setUser(user);
            Logger.i("refereesName3=" + event.getRefereesName());
            tv_jiantou.setVisibility(View.GONE);
            tv_refereesName.setVisibility(View.VISIBLE);
            tv_refereesName.setText(event.getRefereesName() + "老师");
            isClick = false;
            // Removing the sticky event stops it from being replayed at the next onStart; other
            // codes are left in place.
            EventBus.getDefault().removeStickyEvent(event);
        }

    }

    /**
     * ButterKnife routes the six listed rows here, and img_setting arrives through the listener
     * set in initView. Most destinations start with FLAG_ACTIVITY_SINGLE_TOP.
     */
    @OnClick({R.id.rl_xieyi, R.id.rl_authentication, R.id.rl_xiaofei, R.id.rl_keshixiaohao, R.id.rl_msg, R.id.rl_yaoqing})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_setting:
                Intent intent = new Intent(this, MSettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            case R.id.rl_xiaofei:
                Intent intent1 = new Intent(this, MTeacher_Companion_Activity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent1);
                break;
            case R.id.rl_keshixiaohao:
                Intent intent2 = new Intent(this, My_Pay_Activity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent2);
                break;
            case R.id.rl_msg:
                Intent intent3 = new Intent(this, Message_Activity.class);
                intent3.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent3);
                break;
            case R.id.rl_yaoqing:
                // The scanner opens only while no referee is set; the default transition is then
                // replaced by a slide in from the bottom.
                if (isClick) {
                    startAnimActivity(CaptureActivity.class);
                    overridePendingTransition(R.anim.slide_in_from_bottom1, R.anim.slide_out_no_anim);

                }
                break;
            case R.id.rl_authentication:
                // A formState of "0", a null formState or no stored User all switch to the home
                // tab, matching the ic_dairenzheng fallback in initStatus. Any other value opens
                // MTeacher_Info_Activity.
                User user = spUtil.getUser();
                if (user != null) {
                    String formState = user.getFormState();
                    if (formState != null) {
                        if (formState.equals("0")) {
                            switchToHome();
                        } else {
                            startAnimActivity(MTeacher_Info_Activity.class);
                        }
                    } else {
                        switchToHome();
                    }

                } else {
                    switchToHome();
                }
                break;
            case R.id.rl_xieyi:
                if (isFastDoubleClick()) {
                    Intent intent4 = new Intent(this, FacultyAgreement_Activity.class);
                    // Passes the value read by the last initData call, not one fetched now.
                    intent4.putExtra("facultyAgreement", facultyAgreement);
                    startActivity(intent4);
                }
                break;
        }
    }

    /**
     * Switches to tab 0 through MainTabActivity's static members and recolours the four radio
     * buttons directly. Button 1 gets icon_1_n and main_buttom_on, and buttons 2 to 4 get their
     * "_no" icons and main_buttom_defout.
     */
    private void switchToHome() {
        MainTabActivity.switchTab(0);
        MainTabActivity.mradiobutton01.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                getResources().getDrawable(R.mipmap.icon_1_n), null, null);
        MainTabActivity.mradiobutton01.setTextColor(getResources().getColor(R.color.main_buttom_on));
        MainTabActivity.mradiobutton02.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                getResources().getDrawable(R.mipmap.icon_cr_2_n_no), null, null);
        MainTabActivity.mradiobutton02.setTextColor(getResources().getColor(R.color.main_buttom_defout));
        MainTabActivity.mradiobutton03.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                getResources().getDrawable(R.mipmap.icon_3_n_no), null, null);
        MainTabActivity.mradiobutton03.setTextColor(getResources().getColor(R.color.main_buttom_defout));
        MainTabActivity.mradiobutton04.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                getResources().getDrawable(R.mipmap.icon_4_n_no), null, null);
        MainTabActivity.mradiobutton04.setTextColor(getResources().getColor(R.color.main_buttom_defout));
    }
}

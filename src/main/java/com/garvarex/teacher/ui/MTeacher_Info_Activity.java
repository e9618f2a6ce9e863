/*
 * Shows a teacher's profile: it fetches the profile from the server, stores it, fills the screen,
 * and opens an editor screen for each editable section. initView shows a loading dialog and calls
 * getTeacherInfo, which posts the stored user id with token and session headers. A successful
 * reply is parsed into a User and sent through handler as message 6, whose handleMessage stores
 * the user and sets texts and row visibility. A UserInfoEvent with refresh flag 1, received
 * between onStart and onStop, repeats the fetch. spUtil, X_API_KEY and myDialog are set only in
 * initView, so it must run before any fetch.
 */
package com.garvarex.teacher.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.event.UserInfoEvent;
import com.garvarex.teacher.model.CourseModel;
import com.garvarex.teacher.model.User;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.util.GetData;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.HeaderLayout;
import com.garvarex.teacher.view.MyDialog;
import com.garvarex.teacher.view.RoundImageView;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Inherits mApplication, mContext, isFastDoubleClick and AnimFinsh from its base classes, since
 * none of them is declared here. Implementing View.OnClickListener lets the same onClick serve
 * both as the bound click method and as an ordinary listener.
 */
public class MTeacher_Info_Activity extends Base_SwipeBackActivity implements View.OnClickListener {


    /**
     * Page name passed to analytics in onResume and onPause. Both calls must use the same name so
     * the page start and end pair up.
     */
    private final String mPageName = "MTeacher_Info_Activity";

    /**
     * ButterKnife.bind in loadLayout writes these package-private fields directly. They are null
     * before binding and after unbind, and handleMessage relies on them being bound.
     */
    @BindView(R.id.title_frame)
    FrameLayout titleFrame;
    @BindView(R.id.iv_my_icon)
    RoundImageView ivMyIcon;
    @BindView(R.id.tv_my_nickname)
    TextView tvMyNickname;
    @BindView(R.id.tv_my_guangzhu)
    TextView tvMyGuangzhu;
    @BindView(R.id.ll_my_bannner)
    RelativeLayout llMyBannner;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.et_school)
    TextView etSchool;
    @BindView(R.id.ll_info02)
    RelativeLayout llInfo02;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.et_grade)
    TextView etGrade;
    @BindView(R.id.ll_info04)
    RelativeLayout llInfo04;
    @BindView(R.id.tv_major)
    TextView tvMajor;
    @BindView(R.id.et_major)
    TextView etMajor;
    @BindView(R.id.view_line12)
    View viewLine12;
    /**
     * tvEditInfo, tvEditXuexi, tvYixinag, tvYixinag1 and tvDaiyan, together with ivMyIcon, are the
     * six ids handled by onClick.
     */
    @BindView(R.id.tv_edit_info)
    TextView tvEditInfo;
    @BindView(R.id.view_line13)
    View viewLine13;
    @BindView(R.id.view_line15)
    View viewLine15;
    @BindView(R.id.view_line16)
    View viewLine16;
    @BindView(R.id.ll_info05)
    RelativeLayout llInfo05;
    @BindView(R.id.tv_high_school)
    TextView tvHighSchool;
    @BindView(R.id.et_high_school)
    TextView etHighSchool;
    /**
     * llInfo07, llInfo06 and llInfo08 form the education section. handleMessage relabels their tv
     * titles and toggles them according to faculty type and qualification.
     */
    @BindView(R.id.ll_info07)
    RelativeLayout llInfo07;
    @BindView(R.id.tv_qq)
    TextView tvQq;
    @BindView(R.id.et_qq)
    TextView etQq;
    @BindView(R.id.ll_info06)
    RelativeLayout llInfo06;
    @BindView(R.id.tv_universities)
    TextView tvUniversities;
    @BindView(R.id.et_universities)
    TextView etUniversities;
    @BindView(R.id.ll_info08)
    RelativeLayout llInfo08;
    @BindView(R.id.tv_edit_xuexi)
    TextView tvEditXuexi;
    @BindView(R.id.view_line17)
    View viewLine17;
    @BindView(R.id.view_line18)
    View viewLine18;
    @BindView(R.id.view_line19)
    View viewLine19;
    @BindView(R.id.ll_info09)
    RelativeLayout llInfo09;
    @BindView(R.id.tv_xiaoxue)
    TextView tvXiaoxue;
    @BindView(R.id.et_xiaoxue)
    TextView etXiaoxue;
    /**
     * llInfo10, llInfo11 and llInfo12, together with ll_info122, hold the taught classes grouped
     * by grade name. Each row is hidden when its group is empty.
     */
    @BindView(R.id.ll_info10)
    RelativeLayout llInfo10;
    @BindView(R.id.tv_chuzhong)
    TextView tvChuzhong;
    @BindView(R.id.et_chuzhong)
    TextView etChuzhong;
    @BindView(R.id.ll_info11)
    RelativeLayout llInfo11;
    @BindView(R.id.tv_gaozhong)
    TextView tvGaozhong;
    @BindView(R.id.et_gaozhong)
    TextView etGaozhong;
    @BindView(R.id.ll_info12)
    RelativeLayout llInfo12;

    @BindView(R.id.tv_yixinag)
    TextView tvYixinag;
    @BindView(R.id.view_line14)
    View viewLine14;
    @BindView(R.id.view_line20)
    View viewLine20;
    @BindView(R.id.view_line21)
    View viewLine21;
    @BindView(R.id.ll_info13)
    RelativeLayout llInfo13;
    @BindView(R.id.tv_zhouyi)
    TextView tvZhouyi;
    @BindView(R.id.et_zhouyi)
    TextView etZhouyi;
    /**
     * llInfo21 to llInfo27 are the seven day rows of the spare-time section. A row is chosen by
     * the position of its entry in the spare-time string.
     */
    @BindView(R.id.ll_info21)
    RelativeLayout llInfo21;
    @BindView(R.id.tv_zhouer)
    TextView tvZhouer;
    @BindView(R.id.et_zhouer)
    TextView etZhouer;
    @BindView(R.id.ll_info22)
    RelativeLayout llInfo22;
    @BindView(R.id.tv_zhousan)
    TextView tvZhousan;
    @BindView(R.id.et_zhousan)
    TextView etZhousan;
    @BindView(R.id.ll_info23)
    RelativeLayout llInfo23;
    @BindView(R.id.tv_zhousi)
    TextView tvZhousi;
    @BindView(R.id.et_zhousi)
    TextView etZhousi;
    @BindView(R.id.ll_info24)
    RelativeLayout llInfo24;
    @BindView(R.id.tv_zhouwu)
    TextView tvZhouwu;
    @BindView(R.id.et_zhouwu)
    TextView etZhouwu;
    @BindView(R.id.ll_info25)
    RelativeLayout llInfo25;
    @BindView(R.id.tv_zhouliu)
    TextView tvZhouliu;
    @BindView(R.id.et_zhouliu)
    TextView etZhouliu;
    @BindView(R.id.ll_info26)
    RelativeLayout llInfo26;
    @BindView(R.id.tv_zhouri)
    TextView tvZhouri;
    @BindView(R.id.et_zhouri)
    TextView etZhouri;
    @BindView(R.id.ll_info27)
    RelativeLayout llInfo27;
    @BindView(R.id.tv_yixinag1)
    TextView tvYixinag1;
    @BindView(R.id.view_line141)
    View viewLine141;
    @BindView(R.id.view_line201)
    View viewLine201;
    @BindView(R.id.ll_info28)
    RelativeLayout llInfo28;
    @BindView(R.id.tv_jingyan)
    TextView tvJingyan;
    @BindView(R.id.et_jingyan)
    TextView etJingyan;
    /**
     * llInfo14 to llInfo17 are optional text rows that are shown only when their value is
     * non-empty.
     */
    @BindView(R.id.ll_info14)
    RelativeLayout llInfo14;
    @BindView(R.id.tv_rongyu)
    TextView tvRongyu;
    @BindView(R.id.et_rongyu)
    TextView etRongyu;
    @BindView(R.id.ll_info15)
    RelativeLayout llInfo15;
    @BindView(R.id.tv_pingjia)
    TextView tvPingjia;
    @BindView(R.id.et_pingjia)
    TextView etPingjia;
    @BindView(R.id.ll_info16)
    RelativeLayout llInfo16;
    @BindView(R.id.tv_beizhu)
    TextView tvBeizhu;
    @BindView(R.id.et_beizhu)
    TextView etBeizhu;
    @BindView(R.id.ll_info17)
    RelativeLayout llInfo17;

    @BindView(R.id.tv_daiyan)
    TextView tvDaiyan;
    @BindView(R.id.view_line22)
    View viewLine22;
    @BindView(R.id.view_line23)
    View viewLine23;
    @BindView(R.id.view_line24)
    View viewLine24;
    @BindView(R.id.ll_info18)
    RelativeLayout llInfo18;
    /**
     * llInfo29 is shown only for a user outside faculty type "1" whose qualification is "2".
     * etSuoshi receives the getUniversityMaster text.
     */
    @BindView(R.id.ll_info29)
    RelativeLayout llInfo29;
    @BindView(R.id.et_suoshi)
    TextView etSuoshi;
    @BindView(R.id.ll_info122)
    RelativeLayout ll_info122;
    @BindView(R.id.et_qt)
    TextView et_qt;

    /**
     * Value of the token header, read from spUtil in initView.
     */
    private String X_API_KEY;
    /**
     * Preferences helper taken from the application. It holds the token, session id and user that
     * the fetch reads and that the reply rewrites.
     */
    protected SharePreferenceUtil spUtil;
    /**
     * Last user received by the handler; null until the first successful fetch.
     */
    User userInfo = null;
    /**
     * Course models built from the spare-time string, one per day entry. Each fetch appends to
     * this list.
     */
    List<CourseModel> mList = new ArrayList<>();



    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_teacher_info);
        ButterKnife.bind(this);
    }

    /**
     * Order matters: spUtil and X_API_KEY must be set and myDialog created before getTeacherInfo
     * runs, because it reads all three, including on its failure paths.
     */
    @Override
    public void initView() {
        spUtil = mApplication.getSpUtil();
        this.X_API_KEY = spUtil.getOneyKey();
        // The dialog stays up until the request answers, fails, or is skipped for lack of network.
        myDialog = new MyDialog(mContext, R.style.FullHeightDialog);
        HeaderLayout common_actionbar = findViewById(R.id.common_actionbar);
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        // The left header button closes the screen through the inherited AnimFinsh.
        common_actionbar.setTitleAndLeftImageButton("认证资料", R.mipmap.ic_left, new OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                AnimFinsh();
            }
        });

        // Shown before the fetch; each outcome of getTeacherInfo calls dialogDismiss.
        myDialog.dialogShow();
        getTeacherInfo();
    }

    /**
     * Nothing to wire here, because clicks arrive through onClick.
     */
    @Override
    public void initLinstener() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog in case a request is still pending when the screen is destroyed;
        // this depends on initView having created it.
        myDialog.dialogDismiss();
    }

    /**
     * 统计
     */
    @Override
    public void onPause() {
        // Ends the analytics page that onResume started.
        super.onPause();
        MobclickAgent.onPageEnd(mPageName); //统计页面
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so refresh events reach this screen only while
        // it is started. A non-sticky event posted while the screen is stopped is not delivered to
        // it.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page that onPause ends.
        MobclickAgent.onPageStart(mPageName);  //统计页面
    }


    /**
     * Created in initView and null before then, so getTeacherInfo and onDestroy depend on initView
     * having run.
     */
    private MyDialog myDialog = null;

    /**
     * Without network it only dismisses the dialog and shows a toast. With network the answer
     * comes back through a StringCallback: an error dismisses the dialog and shows a toast, and a
     * reply goes through the checks below. Only a well-formed success reaches handler.
     */
    private void getTeacherInfo() {
        if (NetUtil.hasNetwork(this.mContext)) {
            // token and sessionid come from stored values, and loginWay is the fixed string "2".
            // spUtil.getUser() must already hold a user, since that user's id is the only
            // parameter sent.
            OkHttpUtils
                    .post()
                    .url(HttpConstant.FACULTY_DETAIL)
                    .addHeader("token", X_API_KEY)
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addHeader("loginWay", "2")
                    .addParams("id", spUtil.getUser().getId())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Transport failures end here: the dialog closes and the generic
                            // exception string is shown.
                            myDialog.dialogDismiss();
                            CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Dismissed first, so every outcome below, including the catch, leaves
                            // no dialog showing.
                            myDialog.dialogDismiss();
                            // An empty body skips parsing and shows the no-result toast at the
                            // end.
                            if (response.length() > 0) {
                                Logger.i("response=", response.toString());
                                try {
                                    // Only a body starting with "{" is parsed as a JSON object;
                                    // any other body gets the data-error toast.
                                    if (response.toString().substring(0, 1).equals("{")) {
                                        JSONObject jsonObj = JSONObject.parseObject(response);
                                        // getBoolean returns a Boolean that is unboxed here, so a
                                        // reply without a result key throws and ends in the catch.
                                        boolean result = jsonObj.getBoolean("result");
                                        if (result) {
                                            // A non-empty token or session id in the reply
                                            // replaces the stored value for later requests. An
                                            // absent or empty one leaves the stored value
                                            // unchanged.
                                            String token = jsonObj.getString("token");
                                            if (token != null && !token.equals("")) {
                                                spUtil.setOneyKey(token);
                                            }
                                            String sessin = jsonObj.getString("sessionid");
                                            if (sessin != null && !sessin.equals("")) {
                                                spUtil.setSessionId(sessin);
                                            }
                                            // obj carries the user JSON. A missing key yields
                                            // null, so equals throws into the catch; an empty
                                            // string shows the data-error toast.
                                            String data = jsonObj.getString("obj");
                                            if (!data.equals("")) {
                                                User user = JSON.parseObject(data, User.class);
                                                // The parsed user goes through handler with what 6,
                                                // the only case handleMessage acts on, so the views
                                                // are filled on the handler's own thread.
                                                Message msg = handler.obtainMessage();
                                                msg.obj = user;
                                                msg.what = 6;
                                                msg.sendToTarget();
                                            } else {
                                                CustomToast.ImageToast(MTeacher_Info_Activity.this, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                            }
                                        } else {
                                            // On failure the server's message is shown. A numeric
                                            // code of 401, 402 or 403 then opens the login screen
                                            // and finishes this one. A non-numeric code makes
                                            // Integer.valueOf throw, and the catch shows a second
                                            // toast.
                                            CustomToast.ImageToast(MTeacher_Info_Activity.this, jsonObj.getString("message"), Toast.LENGTH_LONG);
                                            String codeT = jsonObj.getString("code");
                                            if (codeT != null && !codeT.equals("")) {
                                                int code = Integer.valueOf(codeT);
                                                if (code == 403 || code == 402 || code == 401) {
                                                    Intent intent = new Intent(MTeacher_Info_Activity.this.mContext, MLogin_Activity.class);
                                                    // SINGLE_TOP reuses the login activity if it is
                                                    // already at the top of the task instead of stacking
                                                    // another instance.
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }

                                        }
                                    } else {
                                        CustomToast.ImageToast(MTeacher_Info_Activity.this.mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                    }
                                } catch (Exception e) {
                                    // Any parse or number-format error ends here, and the
                                    // exception's message becomes the toast text.
                                    e.printStackTrace();
                                    CustomToast.ImageToast(MTeacher_Info_Activity.this.mContext, e.getMessage(), Toast.LENGTH_SHORT);
                                }
                            } else {
                                CustomToast.ImageToast(MTeacher_Info_Activity.this.mContext, "请求无结果", Toast.LENGTH_SHORT);
                            }
                        }
                    });
        } else {
            myDialog.dialogDismiss();
            // Without network there is no request, so the dialog shown in initView is closed here.
            CustomToast.ImageToast(this.mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }
    }

    @Override
    @OnClick({R.id.iv_my_icon, R.id.tv_edit_info, R.id.tv_edit_xuexi, R.id.tv_yixinag, R.id.tv_yixinag1, R.id.tv_daiyan})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_my_icon://点击编辑个人头像
                if (isFastDoubleClick()) {
                    MobclickAgent.onEvent(mContext, "editor", "编辑个人头像按钮");
                    Intent intent = new Intent(MTeacher_Info_Activity.this, MUpload_Head_Activity.class);
                    // Every editor receives the same fromPage value, trailing space included, so
                    // any comparison against it must use that exact string.
                    intent.putExtra("fromPage", "EditInfo ");
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                break;
            case R.id.tv_edit_info://点击编辑基本信息
                if (isFastDoubleClick()) {
                    MobclickAgent.onEvent(mContext, "editor", "编辑个人信息按钮");
                    Intent intent = new Intent(MTeacher_Info_Activity.this, MPersonInfo_Activity.class);
                    intent.putExtra("fromPage", "EditInfo ");
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                break;
            case R.id.tv_edit_xuexi://点击编辑学习经历
                if (isFastDoubleClick()) {
                    MobclickAgent.onEvent(mContext, "editor", "编辑学习经历按钮");
                    Intent intent = new Intent(MTeacher_Info_Activity.this, MLearning_Experience_Activity.class);
                    intent.putExtra("fromPage", "EditInfo ");
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                break;
            case R.id.tv_yixinag://点击编辑带课意向
                if (isFastDoubleClick()) {
                    // Reads the stored user, which the handler replaces with each loaded one, so a
                    // tap before the first load succeeds (userInfo is null until then) works too.
                    // getFormState() must be non-null. A form state of "3" blocks this editor with
                    // a toast.
                    if (spUtil.getUser().getFormState().equals("3")) {
                        // Shown instead of opening the editor; no analytics event is logged on
                        // this path.
                        CustomToast.ImageToast(mContext, "您已通过审核，代课意向不可修改。", Toast.LENGTH_LONG);
                    } else {
                        MobclickAgent.onEvent(mContext, "editor", "编辑带课意向按钮");
                        Intent intent = new Intent(MTeacher_Info_Activity.this, MLesson_intention_Activity.class);
                        intent.putExtra("fromPage", "EditInfo ");
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_yixinag1://点击编辑空余时间
                if (isFastDoubleClick()) {
                    MobclickAgent.onEvent(mContext, "editor", "编辑空余时间按钮");
                    Intent intent = new Intent(MTeacher_Info_Activity.this, MSpareTimeActivity.class);
                    intent.putExtra("fromPage", "EditInfo ");
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                break;
            case R.id.tv_daiyan://点击编辑为我代言
                if (isFastDoubleClick()) {
                    MobclickAgent.onEvent(mContext, "editor", "编辑为我代言按钮");
                    Intent intent = new Intent(MTeacher_Info_Activity.this, MEndorsement_Activity.class);
                    intent.putExtra("fromPage", "EditInfo ");
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                break;

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // isRegistered prevents a second registration, which EventBus would reject with an
        // exception. onStop undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /*
     * 接收eventbus事件，需要刷新时重新获取资料
     * 在主线程中执行
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(UserInfoEvent event) {
        // Only an event whose refresh flag is 1 refetches. Unlike initView, this path does not
        // call dialogShow first.
        if (event.getIsRefresh()==1){
            getTeacherInfo();
        }
    }

    /**
     * Built as a field initializer, so it binds to the looper of the thread that constructs the
     * activity, the main thread, and handleMessage can touch views. Messages other than what 6 are
     * ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6:
                    // Every update below is skipped when the message carries no user.
                    userInfo = (User) msg.obj;
                    if (userInfo != null) {
                        // Storing the user here also replaces the id that the next fetch sends.
                        spUtil.setUser(userInfo);
                        // getPhotoUrl() must be non-null. An empty value shows the default head
                        // image; any other value is appended to imgHttpHead and loaded with the
                        // default as both placeholder and error fallback. fit and centerCrop scale
                        // the image to the icon, and the tag groups the load for pausing or
                        // cancelling.
                        if (userInfo.getPhotoUrl().equals("")){
                            ivMyIcon.setImageResource(R.mipmap.ic_head_default);
                        }else {
                            Picasso.with(mContext)
                                    .load(HttpConstant.imgHttpHead +
                                            userInfo.getPhotoUrl())
                                    .placeholder(R.mipmap.ic_head_default)
                                    .fit()
                                    .tag("MBusTab")
                                    .centerCrop()
                                    .error(R.mipmap.ic_head_default)
                                    .into(ivMyIcon);
                        }
                        // Appending "" turns a null name into the text null rather than throwing.
                        tvMyNickname.setText(userInfo.getFacultyName()+"");
                        // Joins the residence place and the converted sex with a spaced bar, for
                        // example place P and converted sex S show "P  |  S".
                        tvMyGuangzhu.setText(userInfo.getResidencePlace()+"  |  "+ GetData.convertSex(userInfo.getSex()));
                        // These three texts are set only for non-empty values, so an empty value
                        // leaves the earlier text in place. The targets follow the code, not the
                        // names: birthday goes into etSchool, phone into etGrade, QQ into etMajor.
                        if (userInfo.getBirthday()!=null && !userInfo.getBirthday().equals("")){
                            etSchool.setText(userInfo.getBirthday());
                        }
                        if (userInfo.getPhone()!=null && !userInfo.getPhone().equals("")){
                            etGrade.setText(userInfo.getPhone());
                        }
                        if (userInfo.getQq()!=null && !userInfo.getQq().equals("")){
                            etMajor.setText(userInfo.getQq());
                        }
                        if (userInfo.getTakingExperience()!=null && !userInfo.getTakingExperience().equals("")){
                            // Each of the four optional rows is shown with its text when its value
                            // is non-empty and hidden otherwise, so a refresh that clears a value
                            // also hides its row.
                            llInfo14.setVisibility(View.VISIBLE);
                            etJingyan.setText(userInfo.getTakingExperience());
                        }else {
                            llInfo14.setVisibility(View.GONE);
                        }
                        if (userInfo.getKudos()!=null && !userInfo.getKudos().equals("")){
                            llInfo15.setVisibility(View.VISIBLE);
                            etRongyu.setText(userInfo.getKudos());
                        }else {
                            llInfo15.setVisibility(View.GONE);
                        }
                        if (userInfo.getSelfAppraise()!=null && !userInfo.getSelfAppraise().equals("")){
                            llInfo16.setVisibility(View.VISIBLE);
                            etPingjia.setText(userInfo.getSelfAppraise());
                        }else {
                            llInfo16.setVisibility(View.GONE);
                        }
                        if (userInfo.getRemark()!=null && !userInfo.getRemark().equals("")){
                            llInfo17.setVisibility(View.VISIBLE);
                            etBeizhu.setText(userInfo.getRemark());
                        }else {
                            llInfo17.setVisibility(View.GONE);
                        }

                        // getFacultyType() must be non-null, and so must getSchoolQualifications()
                        // for type "1", because equals is called on them directly. Type "1" shows
                        // degree, school and major; any other type shows the school-history layout
                        // in the else branch.
                        if (userInfo.getFacultyType().equals("1")){
                            tvHighSchool.setText("学历");

                            // Qualification "0", "1" and "2" pick the bachelor, master and doctor
                            // labels. Any other value leaves temp empty, and the degree row shows
                            // blank.
                            String temp = "";
                            if (userInfo.getSchoolQualifications().equals("0")){
                                temp = "学士";
                            }else if (userInfo.getSchoolQualifications().equals("1")){
                                temp = "硕士";
                            }else if (userInfo.getSchoolQualifications().equals("2")){
                                temp = "博士";
                            }
                            etHighSchool.setText(temp+"");
                            // The same rows are relabelled as school and major, and llInfo29 is
                            // hidden for this faculty type.
                            tvQq.setText("学校");
                            etQq.setText(userInfo.getCollegeName());
                            tvUniversities.setText("专业");
                            etUniversities.setText(userInfo.getProfessional());
                            llInfo07.setVisibility(View.VISIBLE);
                            llInfo06.setVisibility(View.VISIBLE);
                            llInfo29.setVisibility(View.GONE);
                            llInfo08.setVisibility(View.VISIBLE);
                        }else{
                            // Outside type "1" the rows are relabelled as high school, university
                            // and current study. The qualification checks below decide which of
                            // them appear.
                            tvHighSchool.setText("高中");
                            tvQq.setText("大学");
                            tvUniversities.setText("在读");

                            llInfo07.setVisibility(View.VISIBLE);
                            llInfo08.setVisibility(View.VISIBLE);

                            // The high-school text appears only when the school is set, and the
                            // score is appended with the points suffix when present. For example,
                            // school A with score 600 shows "A  |  600分".
                            if (userInfo.getMiddleSchool()!=null && !userInfo.getMiddleSchool().equals("")){
                                if (userInfo.getMiddleGrade()!=null && !userInfo.getMiddleGrade().equals("")){
                                    etHighSchool.setText(userInfo.getMiddleSchool() + "  |  " + userInfo.getMiddleGrade() + "分");
                                }else {
                                    etHighSchool.setText(userInfo.getMiddleSchool() + "");
                                }
                            }

                            // Qualification "0" hides llInfo06. "1" shows llInfo06 and hides
                            // llInfo29, and "2" shows both. Any other value leaves both rows as
                            // they were, a missing one included.
                            if ("0".equals(userInfo.getSchoolQualifications())){
                                llInfo06.setVisibility(View.GONE);
                            }else if ("1".equals(userInfo.getSchoolQualifications())){
                                llInfo06.setVisibility(View.VISIBLE);
                                llInfo29.setVisibility(View.GONE);
                            }else if ("2".equals(userInfo.getSchoolQualifications())){
                                llInfo06.setVisibility(View.VISIBLE);
                                llInfo29.setVisibility(View.VISIBLE);
                            }
                            // getCollege() only gates this text; what is shown comes from
                            // getCollegeName, getGradeName and getProfessional. With qualification
                            // "2" the grade name is dropped, so "C  |  G  |  P" becomes "C  |  P".
                            if (userInfo.getCollege()!=null && !userInfo.getCollege().equals("")){
                                if (!"2".equals(userInfo.getSchoolQualifications())){
                                    etUniversities.setText(userInfo.getCollegeName() + "  |  " + userInfo.getGradeName() + "  |  " + userInfo.getProfessional());
                                }else {
                                    etUniversities.setText(userInfo.getCollegeName() + "  |  " + userInfo.getProfessional());
                                }
                            }
                            if (userInfo.getUniversity()!=null && !userInfo.getUniversity().equals("")){
                                // The university and master texts each join a name and a major
                                // with a spaced bar; a null major shows as the text null.
                                etQq.setText(userInfo.getUniversity() + "  |  " + userInfo.getUniversityMajor());
                            }
                            if (userInfo.getUniversityMaster()!=null && !userInfo.getUniversityMaster().equals("")){
                                etSuoshi.setText(userInfo.getUniversityMaster()+"  |  "+userInfo.getMasterMaijor());
                            }

                        }

                        // The spare-time string is a "|"-separated list of "day-flags" entries
                        // with three flag characters each. For example, "1-101|2-000" shows
                        // llInfo21 with the morning and evening labels joined by a spaced bar, and
                        // hides llInfo22. The row is chosen by the entry's position i, not by its
                        // day value, and entries past the seventh only add to mList.
                        if (userInfo.getSpareTime()!=null && !userInfo.getSpareTime().equals("")){
                            String[] weektemp = userInfo.getSpareTime().trim().split("\\|");
                            for (int i=0;i<weektemp.length;i++){
                                // Each entry must contain "-" followed by at least three flag
                                // characters, with a numeric day and numeric flags. Otherwise the
                                // indexing or the Integer.valueOf calls below throw.
                                String[] dayTemp = weektemp[i].split("-");

                                String week = dayTemp[0];
                                // The flags are read from indices 1 to 3; the "-" put in front
                                // fills index 0. For "101", the three flags come out as 1, 0 and 1.
                                String[] dayList = ("-" + dayTemp[1].trim()).split("(?<=.)");
                                // GetData.getCourseModel builds one model from the day and the
                                // three flags, and it is appended to mList.
                                mList.add(GetData.getCourseModel(Integer.valueOf(week), Integer.valueOf(dayList[1]), Integer.valueOf(dayList[2]), Integer.valueOf(dayList[3])));

                                // When all three flags are "0", that day's row is hidden;
                                // otherwise the row is shown, and its text lists the labels for
                                // the flags equal to "1", in a fixed order.
                                if (dayList[1].equals("0") && dayList[2].equals("0") && dayList[3].equals("0")){
                                    if (i==0){
                                        llInfo21.setVisibility(View.GONE);
                                    }else if (i==1){
                                        llInfo22.setVisibility(View.GONE);
                                    }else if (i==2){
                                        llInfo23.setVisibility(View.GONE);
                                    }else if (i==3){
                                        llInfo24.setVisibility(View.GONE);
                                    }else if (i==4){
                                        llInfo25.setVisibility(View.GONE);
                                    }else if (i==5){
                                        llInfo26.setVisibility(View.GONE);
                                    }else if (i==6){
                                        llInfo27.setVisibility(View.GONE);
                                    }
                                }else {
                                    // The seven branches differ only in their row and text view: i
                                    // from 0 to 6 maps to llInfo21 through llInfo27 and etZhouyi
                                    // through etZhouri. temp starts empty, so the first label is
                                    // set alone and later ones get the spaced-bar prefix. A flag
                                    // such as "2" adds nothing, so "020" shows the row with empty
                                    // text.
                                    if (i==0){
                                        String temp="";
                                        llInfo21.setVisibility(View.VISIBLE);
                                        if (dayList[1].equals("1")){
                                            temp = "上午";
                                        }
                                        if (dayList[2].equals("1")){
                                            if (temp.equals("")){
                                                temp = "下午";
                                            }else {
                                                temp += "  |  下午";
                                            }
                                        }
                                        if (dayList[3].equals("1")){
                                            if (temp.equals("")){
                                                temp = "晚上";
                                            }else {
                                                temp += "  |  晚上";
                                            }
                                        }
                                        etZhouyi.setText(temp+"");
                                    }else if (i==1){
                                        String temp="";
                                        llInfo22.setVisibility(View.VISIBLE);
                                        if (dayList[1].equals("1")){
                                            temp = "上午";
                                        }
                                        if (dayList[2].equals("1")){
                                            if (temp.equals("")){
                                                temp = "下午";
                                            }else {
                                                temp += "  |  下午";
                                            }
                                        }
                                        if (dayList[3].equals("1")){
                                            if (temp.equals("")){
                                                temp = "晚上";
                                            }else {
                                                temp += "  |  晚上";
                                            }
                                        }
                                        etZhouer.setText(temp+"");
                                    }else if (i==2){
                                        String temp="";
                                        llInfo23.setVisibility(View.VISIBLE);
                                        if (dayList[1].equals("1")){
                                            temp = "上午";
                                        }
                                        if (dayList[2].equals("1")){
                                            if (temp.equals("")){
                                                temp = "下午";
                                            }else {
                                                temp += "  |  下午";
                                            }
                                        }
                                        if (dayList[3].equals("1")){
                                            if (temp.equals("")){
                                                temp = "晚上";
                                            }else {
                                                temp += "  |  晚上";
                                            }
                                        }
                                        etZhousan.setText(temp+"");
                                    }else if (i==3){
                                        String temp="";
                                        llInfo24.setVisibility(View.VISIBLE);
                                        if (dayList[1].equals("1")){
                                            temp = "上午";
                                        }
                                        if (dayList[2].equals("1")){
                                            if (temp.equals("")){
                                                temp = "下午";
                                            }else {
                                                temp += "  |  下午";
                                            }
                                        }
                                        if (dayList[3].equals("1")){
                                            if (temp.equals("")){
                                                temp = "晚上";
                                            }else {
                                                temp += "  |  晚上";
                                            }
                                        }
                                        etZhousi.setText(temp+"");
                                    }else if (i==4){
                                        String temp="";
                                        llInfo25.setVisibility(View.VISIBLE);
                                        if (dayList[1].equals("1")){
                                            temp = "上午";
                                        }
                                        if (dayList[2].equals("1")){
                                            if (temp.equals("")){
                                                temp = "下午";
                                            }else {
                                                temp += "  |  下午";
                                            }
                                        }
                                        if (dayList[3].equals("1")){
                                            if (temp.equals("")){
                                                temp = "晚上";
                                            }else {
                                                temp += "  |  晚上";
                                            }
                                        }
                                        etZhouwu.setText(temp+"");
                                    }else if (i==5){
                                        String temp="";
                                        llInfo26.setVisibility(View.VISIBLE);
                                        if (dayList[1].equals("1")){
                                            temp = "上午";
                                        }
                                        if (dayList[2].equals("1")){
                                            if (temp.equals("")){
                                                temp = "下午";
                                            }else {
                                                temp += "  |  下午";
                                            }
                                        }
                                        if (dayList[3].equals("1")){
                                            if (temp.equals("")){
                                                temp = "晚上";
                                            }else {
                                                temp += "  |  晚上";
                                            }
                                        }
                                        etZhouliu.setText(temp+"");
                                    }else if (i==6){
                                        String temp="";
                                        llInfo27.setVisibility(View.VISIBLE);
                                        if (dayList[1].equals("1")){
                                            temp = "上午";
                                        }
                                        if (dayList[2].equals("1")){
                                            if (temp.equals("")){
                                                temp = "下午";
                                            }else {
                                                temp += "  |  下午";
                                            }
                                        }
                                        if (dayList[3].equals("1")){
                                            if (temp.equals("")){
                                                temp = "晚上";
                                            }else {
                                                temp += "  |  晚上";
                                            }
                                        }
                                        etZhouri.setText(temp+"");
                                    }
                                }
                            }
                        }

                        // Runs only when the class list exists. Without it the grade rows keep
                        // their earlier visibility and text.
                        if (userInfo.getSelfClassList() != null ) {
                            // First pass: fills each entry's grade and class names from the lookup
                            // lists held statically in SharePreferenceUtil, matched by id. With
                            // duplicate ids the last match wins. When there is no lookup list or
                            // no match, the entry keeps the names it came with.
                            for (int i = 0; i < userInfo.getSelfClassList().size(); i++) {
                                User.SelfClassListBean selfBean=  userInfo.getSelfClassList().get(i);
                                String gradeId= selfBean.getGradeId();
                                String classId=selfBean.getClassId();
                                if (SharePreferenceUtil.schoolBean != null) {
                                    for (int j=0;j<SharePreferenceUtil.schoolBean.getPage().getList().size();j++){
                                        if (SharePreferenceUtil.schoolBean.getPage().getList().get(j).getId().equals(gradeId)){
                                            selfBean.setGradeName( SharePreferenceUtil.schoolBean.getPage().getList().get(j).getConstantName());
                                        }
                                    }
                                }
                                if (SharePreferenceUtil.classRoomBean != null) {
                                    for (int k=0;k<SharePreferenceUtil.classRoomBean.getPage().getList().size();k++){
                                        if (SharePreferenceUtil.classRoomBean.getPage().getList().get(k).getId().equals(classId)){
                                            selfBean.setClassName( SharePreferenceUtil.classRoomBean.getPage().getList().get(k).getConstantName());
                                        }
                                    }
                                }
                            }
                            // Second pass: groups class names into four buckets by grade name,
                            // joined with spaced bars. For example, (小学, A), (小学, B) and (初中, C)
                            // give xiaoxueStr "A  |  B" and chuzhongStr "C", and the remaining two
                            // rows are hidden.
                            String xiaoxueStr = "",chuzhongStr = "",gaozhongStr = "",qtStr = "";
                            for (int l = 0; l < userInfo.getSelfClassList().size(); l++) {
                                User.SelfClassListBean selfBean= userInfo.getSelfClassList().get(l);
                                // getGradeName() must be non-null here, so each entry needs a name
                                // from the reply or from the lookup above. Any name other than the
                                // three checked goes to the other bucket.
                                if (selfBean.getGradeName().equals("小学")){
                                    if (xiaoxueStr.equals("")){
                                        xiaoxueStr = selfBean.getClassName();
                                    }else {
                                        xiaoxueStr += "  |  "+selfBean.getClassName();
                                    }

                                }else  if (selfBean.getGradeName().equals("初中")){
                                    if (chuzhongStr.equals("")){
                                        chuzhongStr = selfBean.getClassName();
                                    }else {
                                        chuzhongStr += "  |  "+selfBean.getClassName();
                                    }
                                }else  if (selfBean.getGradeName().equals("高中")){
                                    if (gaozhongStr.equals("")){
                                        gaozhongStr = selfBean.getClassName();
                                    }else {
                                        gaozhongStr += "  |  "+selfBean.getClassName();
                                    }
                                }else {
                                    if (qtStr.equals("")){
                                        qtStr = selfBean.getClassName();
                                    }else {
                                        qtStr += "  |  "+selfBean.getClassName();
                                    }
                                }
                            }
                            // A row is visible exactly when its bucket is non-empty. The texts are
                            // set either way, so a hidden row gets empty text.
                            if (xiaoxueStr.equals("")){
                                llInfo10.setVisibility(View.GONE);
                            }else {
                                llInfo10.setVisibility(View.VISIBLE);
                            }
                            if (chuzhongStr.equals("")){
                                llInfo11.setVisibility(View.GONE);
                            }else {
                                llInfo11.setVisibility(View.VISIBLE);
                            }
                            if (gaozhongStr.equals("")){
                                llInfo12.setVisibility(View.GONE);
                            }else {
                                llInfo12.setVisibility(View.VISIBLE);
                            }
                            if (qtStr.equals("")){
                                ll_info122.setVisibility(View.GONE);
                            }else {
                                ll_info122.setVisibility(View.VISIBLE);
                            }
                            etXiaoxue.setText(xiaoxueStr);
                            etChuzhong.setText(chuzhongStr);
                            etGaozhong.setText(gaozhongStr);
                            et_qt.setText(qtStr);
                        }
                    }
                    break;
            }
        }
    };

}

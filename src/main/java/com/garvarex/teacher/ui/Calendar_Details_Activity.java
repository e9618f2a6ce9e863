/*
 * Shows one class record's times, journal entries and pay, loaded from the server by the id passed
 * as the "classRecordId" intent extra. initView reads the stored credentials, sets up the header
 * and loading dialog, then calls getCourseDetails. getCourseDetails posts the id with token and
 * session headers. A successful JSON reply renews the stored token and session, is parsed into a
 * CalendarDetail and passed to the handler as message 6, which fills the views and keeps
 * detailBean for the journal-submit button. While the page is started it listens on EventBus for
 * RecordEvent and reloads on request; failures end in toasts, and codes 401 to 403 send the user
 * to the login screen.
 */
package com.garvarex.teacher.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.event.RecordEvent;
import com.garvarex.teacher.model.CalendarDetail;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.HeaderLayout;
import com.garvarex.teacher.view.MyDialog;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Calendar_Details_Activity extends Base_SwipeBackActivity {
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_rizhi)
    TextView tvRizhi;
    @BindView(R.id.tv_submit_rizhi)
    TextView tvSubmitRizhi;
    @BindView(R.id.view_line5)
    View viewLine5;
    @BindView(R.id.tv_class_start_time)
    TextView tvClassStartTime;
    @BindView(R.id.tv_class_end_time)
    TextView tvClassEndTime;
    @BindView(R.id.tv_keshi)
    TextView tvKeshi;
    @BindView(R.id.tv_pingjia)
    TextView tvPingjia;
    @BindView(R.id.tv_zhangwo)
    TextView tvZhangwo;
    @BindView(R.id.tv_zhuangtai)
    TextView tvZhuangtai;
    @BindView(R.id.tv_zhuti)
    TextView tvZhuti;
    @BindView(R.id.tv_zuoye)
    TextView tvZuoye;
    @BindView(R.id.tv_fankui)
    TextView tvFankui;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.view_line02)
    View viewLine02;
    @BindView(R.id.tv_xinchou)
    TextView tvXinchou;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.view_line3)
    View viewLine3;
    @BindView(R.id.tv_confirm_keshi)
    TextView tvConfirmKeshi;
    @BindView(R.id.tv_keshi_danjia)
    TextView tvKeshiDanjia;
    @BindView(R.id.tv_buzhu)
    TextView tvBuzhu;
    @BindView(R.id.tv_xinchou_value)
    TextView tvXinchouValue;
    @BindView(R.id.tv_jianyi)
    TextView tvJianYi;
    /**
     * Read once in initView. The detail requests send the stored token, which a reply may renew.
     */
    private String X_API_KEY;
    /**
     * Used as the page key for both onPageStart and onPageEnd, so the two calls always match.
     */
    private final String mPageName = "Calendar_Details_Activity";
    /**
     * Replaced in initView by the intent extra, which is null when the extra is absent. It is sent
     * as the request parameter on every load, including refreshes.
     */
    String classRecordId = "";
    private MyDialog myDialog = null;
    /**
     * Both detail and detailBean stay null until the handler processes a reply. Each later reply
     * replaces them.
     */
    CalendarDetail detail = null;
    CalendarDetail.ObjBean detailBean;
    protected SharePreferenceUtil spUtil;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_calendar_details);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        spUtil = mApplication.getSpUtil();
        X_API_KEY = spUtil.getOneyKey();
        // Created before it is shown in initView. Every outcome of getCourseDetails dismisses it.
        myDialog = new MyDialog(mContext, R.style.FullHeightDialog);
        HeaderLayout common_actionbar = findViewById(R.id.common_actionbar);
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        // The left header button closes the page through AnimFinsh.
        common_actionbar.setTitleAndLeftImageButton("课程详情", R.mipmap.ic_left, new OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                AnimFinsh();
            }
        });
        classRecordId = getIntent().getStringExtra("classRecordId");
        myDialog.dialogShow();
        // The dialog is shown only on this first load. Refreshes triggered by events reload
        // without it.
        getCourseDetails();
    }

    /**
     * Sends the request only when NetUtil reports a network. The reply arrives later in the
     * callback, so this method returns before any view is filled.
     */
    private void getCourseDetails() {
        if (NetUtil.hasNetwork(mContext)) {
            // The token header is read from spUtil on each call rather than from the cached field,
            // so a token renewed by an earlier reply is used on the next refresh.
            OkHttpUtils.post().url(HttpConstant.GET_COURSE_DETAILS)
                    .addHeader("token", spUtil.getOneyKey())
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addHeader("loginWay", "2")
                    .addParams("classRecordId", classRecordId)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    myDialog.dialogDismiss();
                    CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                }

                @Override
                public void onResponse(String response, int id) {
                    myDialog.dialogDismiss();
                    // An empty body gets its own toast at the else branch, and no parsing is
                    // attempted.
                    if (response.length() > 0) {
                        // the response carries the token and session id, so it is not logged
                        Logger.i("response received");
                        try {
                            // Checking the first character rejects replies that are not a JSON
                            // object, such as an HTML error page, before fastjson sees them.
                            if (response.toString().substring(0, 1).equals("{")) {
                                JSONObject jsonObj = JSONObject.parseObject(response);
                                // Only a true "result" flag counts as success. Otherwise the
                                // server's "message" is shown and its "code" is inspected.
                                if (jsonObj.getBoolean("result")) {
                                    String token = jsonObj.getString("token");
                                    // A missing or empty token leaves the stored one in place; the
                                    // session id below follows the same rule.
                                    if (token != null && !token.equals("")) {
                                        spUtil.setOneyKey(token);
                                    }
                                    String sessin = jsonObj.getString("sessionid");
                                    if (sessin != null && !sessin.equals("")) {
                                        spUtil.setSessionId(sessin);
                                    }
                                    // An empty "obj" string is treated as bad data and nothing is
                                    // passed to the handler.
                                    if (!jsonObj.getString("obj").equals("")) {
                                        // The whole reply is parsed a second time, now into the
                                        // CalendarDetail model.
                                        CalendarDetail calendarDetail = JSON.parseObject(response.toString(), CalendarDetail.class);
                                        // The model is handed to the handler instead of being
                                        // applied here. The handler runs on the looper of the
                                        // thread that created the field, which is the activity's
                                        // own thread.
                                        Message msg = handler.obtainMessage();
                                        msg.obj = calendarDetail;
                                        msg.what = 6;
                                        msg.sendToTarget();
                                    } else {
                                        //返回数据出错
                                        CustomToast.ImageToast(Calendar_Details_Activity.this, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    CustomToast.ImageToast(Calendar_Details_Activity.this, jsonObj.getString("message"), Toast.LENGTH_LONG);
                                    String codeT = jsonObj.getString("code");
                                    if (codeT != null && !codeT.equals("")) {
                                        // A non-numeric code throws here, and the catch below
                                        // reports that error as a toast.
                                        int code = Integer.valueOf(codeT);
                                        // For example, code "401" opens the login screen and
                                        // finishes this page, so the user cannot stay on a page
                                        // whose credentials were refused.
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
                            // Any parsing or conversion failure in the block ends here. The
                            // exception's own message is shown to the user.
                            e.printStackTrace();
                            CustomToast.ImageToast(mContext, e.getMessage(), Toast.LENGTH_SHORT);
                        }
                    } else {
                        CustomToast.ImageToast(mContext, "请求无结果", Toast.LENGTH_SHORT);
                    }
                }
            });
        } else {
            // Dismisses the dialog shown in initView, because no callback will arrive to do so.
            myDialog.dialogDismiss();
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause so each visible period is counted once.
        MobclickAgent.onPageStart(mPageName);  //手动统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);  //手动统计页面
    }

    @Override
    public void initLinstener() {
        // The listener reads detailBean only when clicked, so it relies on a reply having been
        // loaded first. It uses values from the most recent load.
        tvSubmitRizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MSubmit_Journal_Activity.class);
                intent.putExtra("classRecordId", detailBean.getClassRecordId());
                intent.putExtra("classroomId", detailBean.getClassroomId());
                // "record" tells the journal page which screen opened it.
                intent.putExtra("fromPage", "record");//表明从哪个地方跳到的日志提交页面
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Message 6 is the only case; any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6:
                    detail = (CalendarDetail) msg.obj;
                    if (detail != null) {
                        detailBean = detail.getObj();
                        // Both timestamps are epoch milliseconds, formatted in the device's
                        // default time zone.
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        GregorianCalendar gc = new GregorianCalendar();
                        gc.setTimeInMillis(detailBean.getStartRecordTime());
                        tvClassStartTime.setText("上课时间：" + df.format(gc.getTime()));
                        gc.setTimeInMillis(detailBean.getEndRecordTime());
                        tvClassEndTime.setText("下课时间：" + df.format(gc.getTime()));
                        // A null or empty state and the state "0" are treated alike: the submit
                        // button is shown and the labels are left without values. Any state other
                        // than these and "1" leaves the labels and button as they were.
                        if (detailBean.getWorkConclusionState() == null || detailBean.getWorkConclusionState().equals("")) {//未填写日志
                            tvSubmitRizhi.setVisibility(View.VISIBLE);
                            tvKeshi.setText("课时消耗：");
                            tvPingjia.setText("上次作业评价：");
                            tvZhangwo.setText("学生知识点掌握情况：");
                            tvZhuangtai.setText("学生上课状态：");
                            tvZhuti.setText("本次授课主题：");
                            tvZuoye.setText("本次课后作业：");
                            tvFankui.setText("课后反馈：");
                            tvJianYi.setText("孩子优点：");
                        } else if (detailBean.getWorkConclusionState().equals("0")) {//未填写日志
                            tvSubmitRizhi.setVisibility(View.VISIBLE);
                            tvKeshi.setText("课时消耗：");
                            tvPingjia.setText("上次作业评价：");
                            tvZhangwo.setText("学生知识点掌握情况：");
                            tvZhuangtai.setText("学生上课状态：");
                            tvZhuti.setText("本次授课主题：");
                            tvZuoye.setText("本次课后作业：");
                            tvFankui.setText("课后反馈：");
                            tvJianYi.setText("孩子优点：");
                        } else if (detailBean.getWorkConclusionState().equals("1")) {
                            tvSubmitRizhi.setVisibility(View.GONE);
                            tvKeshi.setText("课时消耗：" + detailBean.getHours() + "课时");
                            tvPingjia.setText("上次作业评价：" + detailBean.getLastHomeworkEvaluationName());
                            tvZhangwo.setText("学生知识点掌握情况：" + detailBean.getMasterDegreeName());
                            tvZhuangtai.setText("学生上课状态：" + detailBean.getClassroomDisciplineName());
                            tvZhuti.setText("本次授课主题：" + detailBean.getTeachingTheme());
                            tvZuoye.setText("本次课后作业：" + detailBean.getHomeWork());
                            tvFankui.setText("课后反馈：" + detailBean.getClassConclusion());
                            tvJianYi.setText("孩子优点：" + detailBean.getTeacherSuggestions());
                        }
                        // These fields are filled regardless of the journal state.
                        tvConfirmKeshi.setText("确认课时：" + detailBean.getHours() + "课时");
                        tvKeshiDanjia.setText("教员课酬：¥" + detailBean.getFacultyReward());
                        // Only the exact text "0.00" hides the subsidy row. For example, "0" or
                        // "0.0" would leave it visible.
                        if (detailBean.getFacutltySubsidies().equals("0.00")){
                            tvBuzhu.setVisibility(View.GONE);
                        }else {
                            tvBuzhu.setVisibility(View.VISIBLE);
                        }
                        // The text is set even when the row is hidden, so it is already correct if
                        // a later reload shows the row.
                        tvBuzhu.setText("课次补助：¥" + detailBean.getFacutltySubsidies());
                        tvXinchouValue.setText("本次薪酬：" + detailBean.getThisCompensation());
                        // The code value picks the color below, while the displayed text is the
                        // name the server supplies.
                        String settlementState = detailBean.getSettlementState();
                        //结算状态，显示后台返回的中文
                        tvStatus.setText(detailBean.getSettlementStateName());
                        // Only "1" gets the blue color; every other state is shown in red.
                        if (settlementState.equals("1")) {
                            tvStatus.setTextColor(mContext.getResources().getColor(R.color.text_blue));
                        } else {
                            tvStatus.setTextColor(mContext.getResources().getColor(R.color.text_d53b43));
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 接受刷新事件的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(RecordEvent event) {
        // Only an isRefresh value of 1 triggers a reload; other values are ignored.
        if (event.getIsRefresh() == 1) {
            getCourseDetails();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids registering twice, because EventBus throws when a subscriber that is
        // already registered is registered again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering in onStop pairs with onStart, so events posted while the page is not
        // visible are not received and cause no reload.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog so it is not left attached to a destroyed window if a
        // request is still running.
        myDialog.dialogDismiss();
    }
}

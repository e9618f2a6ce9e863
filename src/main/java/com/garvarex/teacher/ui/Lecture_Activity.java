/*
 * Collects a new lesson date, start time and reason, then posts them as a course adjustment
 * request for the course id passed in the intent. The date and time come from popups, and the
 * reason comes back from Reason_Activity through onActivityResult. Each value lands in
 * lectureDate, time or reason only when the user confirms or a result returns. checkInfo demands
 * all three be non-empty before adjustCourse sends them. On success the server's refreshed token
 * and session id are saved, a sticky TimetableEvent(1) is posted and the page closes. Codes 401,
 * 402 and 403 send the user to the login screen instead.
 */
package com.garvarex.teacher.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.event.TimetableEvent;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.CommomDialog;
import com.garvarex.teacher.view.HeaderLayout;
import com.garvarex.teacher.view.PopupWindowUtil;
import com.garvarex.teacher.view.pickerscrollview.PickerScrollView;
import com.garvarex.teacher.view.pickerscrollview.Pickers;
import com.garvarex.teacher.view.wheel.WheelMain;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 调课界面
 *
 */

public class Lecture_Activity extends Base_SwipeBackActivity implements View.OnClickListener{
    /**
     * Page name sent to MobclickAgent in onResume and onPause; both calls use this one string, so
     * the page's start and end pair up.
     */
    private final String mPageName = "Lecture_Activity";
    @BindView(R.id.title_frame)
    FrameLayout titleFrame;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.ll_info02)
    RelativeLayout llInfo02;
    @BindView(R.id.view_line01)
    View viewLine01;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_info03)
    RelativeLayout llInfo03;
    @BindView(R.id.view_line02)
    View viewLine02;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.ll_info04)
    RelativeLayout llInfo04;
    @BindView(R.id.ll_info06)
    RelativeLayout llInfo06;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Filled in initView; adjustCourse reads the session id from it and writes back any refreshed
     * token and session id.
     */
    protected SharePreferenceUtil spUtil;
    /**
     * Read once in initView and sent as the token header of the adjustment request.
     */
    private String X_API_KEY;


    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_lecture);
        // Binding must follow setContentView so the ids resolve against the inflated layout; it
        // fills the @BindView fields and wires the @OnClick ids to onClick.
        ButterKnife.bind(this);
    }

    @Override
    public void initView(){
        spUtil = mApplication.getSpUtil();
        X_API_KEY = spUtil.getOneyKey();
        HeaderLayout common_actionbar = findViewById(R.id.common_actionbar);
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        // The left header button runs AnimFinsh, leaving without sending anything.
        common_actionbar.setTitleAndLeftImageButton("申请调课", R.mipmap.ic_left, new OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                 AnimFinsh();
            }
        });

        // getStringExtra returns null when the extra is missing, and that null then replaces the
        // empty default and goes into the request as is.
        classCourseId = getIntent().getStringExtra("classCourseId");
        // Loaded here but turned into picker rows only when the time popup is first built.
        timeList = mContext.getResources().getStringArray(R.array.lecture_time);

        //默认显示当前的年月日
        GregorianCalendar ca = new GregorianCalendar();
        year = ca.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January is 0; the value goes to the date wheel
        // unchanged.
        month = ca.get(Calendar.MONTH);
        day = ca.get(Calendar.DATE);

        // Shown on every initView, before any input; both buttons only dismiss it, so it never
        // blocks the form.
        showDownloadDialog();
    }

    @Override
    public void initLinstener() {

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    //调课次数提示对话框
    private void showDownloadDialog() {
        CommomDialog.Builder builder = new CommomDialog.Builder(mContext);
        builder.setType(0);
        builder.setMessage("请您珍惜使用调课申请的权利，\n每学期您有3次调课机会！");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * lectureDate, time and reason start empty, which is exactly what checkInfo treats as not yet
     * chosen.
     */
    String lectureDate = "";
    View viewTime =  null;
    WheelMain wheelMain;
    /**
     * Defaults only; initView overwrites them with today's date before the date popup can be
     * built.
     */
    int year = 1990, month = 0, day = 1;
    String classCourseId = "";
    PickerScrollView psGrade;
    String[] timeList;
    String time = "";
    /** The wheel's current entry, taken into time only on confirm. */
    String pickedTime = "";
    String reason="";

    @Override
    @OnClick({R.id.btn_next, R.id.tv_date, R.id.tv_time, R.id.tv_reason})
    public void onClick(View v) {
        Intent intent;
        // All four bound views share this handler, and the case is picked by view id.
        switch (v.getId()){
            case R.id.btn_next://确定
                // The request goes out only when isFastDoubleClick returns true and checkInfo
                // passes.
                if(isFastDoubleClick()){
                    if(checkInfo()){
                        adjustCourse();//调课
                    }
                }
                break;
            case R.id.tv_date://上课日期       lectureDate
                popupDate(tvDate);
                break;
            case R.id.tv_time://上课时间
                choiceTime(tvTime);
                break;
            case R.id.tv_reason://调课原因
                intent = new Intent(this,Reason_Activity.class);
                intent.putExtra("reason",reason);
                // The current reason is handed over under the "reason" extra, and the reply is
                // read back in onActivityResult.
                startActivityForResult(intent, 110);
                break;
            default:
                break;
        }
    }

    //校验输入的信息是否完整
    public boolean checkInfo(){
        // Checks run in the order date, time, reason, so only the first missing item is toasted
        // before returning false; true comes back only when all three are non-empty.
        boolean isOk = false;
        if(lectureDate.equals("")){
            CustomToast.ImageToast(this, "请选择调课日期", Toast.LENGTH_SHORT);
            return isOk;
        }

        if(time.equals("")){
            CustomToast.ImageToast(this, "请选择上课时间", Toast.LENGTH_SHORT);
            return isOk;
        }


        if(reason.equals("")){
            CustomToast.ImageToast(this, "请输入调课原因", Toast.LENGTH_SHORT);
            return isOk;
        }

        isOk = true;
        return isOk;
    }

    //调课
    private void adjustCourse(){
        String sessionId = spUtil.getSessionId();
        if (NetUtil.hasNetwork(mContext)) {
            Map<String, String> params = new HashMap<>();
            params.put("classCourseId", classCourseId);
            // Joins date and time and appends seconds: lectureDate D with time 08:30 gives "D
            // 08:30:00".
            params.put("newStartCourseTime", lectureDate + " " + time+":00");
            params.put("adjustReason", reason);
            params.put("applyUserType", "2");

            // Sends the fields as a form POST with token, sessionid and loginWay headers; the
            // callback handles both transport errors and the server's reply.
            OkHttpUtils
                    .post()
                    .url(HttpConstant.ADJUST_COURSE)
                    .addHeader("token", X_API_KEY)//头上要加这个
                    .addHeader("sessionid", sessionId)
                    .addHeader("loginWay", "2")
                    .params(params)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {

                            // Transport failures only log and toast a generic hint, and the form
                            // stays open so the user can try again.
                            Logger.i("e" + e.getMessage());
                            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // An empty body, a body not starting with '{' and a JSON reply each
                            // take their own path. Any exception while parsing is caught below and
                            // its message toasted.
                            if (response.length() > 0) {
                                Logger.i("tiaoke=",response.toString());
                                try {
                                    // Only a body whose first character is '{' is parsed as a JSON
                                    // object; anything else gets a retry toast.
                                    if (response.toString().substring(0, 1).equals("{")) {
                                        JSONObject jsonObj = JSONObject.parseObject(response);
                                        if (jsonObj.getBoolean("result")) {//申请成功，给出提示，并关闭此页面

                                            // Only non-empty token and session id values overwrite
                                            // the stored ones, so a reply without them keeps the
                                            // current login.
                                            String token = jsonObj.getString("token");
                                            if (token != null && !token.equals("")) {
                                                spUtil.setOneyKey(token);
                                            }

                                            String sessin = jsonObj.getString("sessionid");
                                            if (sessin != null && !sessin.equals("")) {
                                                spUtil.setSessionId(sessin);
                                            }

                                            //发送消息
                                            EventBus.getDefault().postSticky(new TimetableEvent(1));
                                            // EventBus keeps the sticky event posted above, so a
                                            // subscriber that registers later still gets it; the
                                            // server message is then shown and the page finished.
                                            CustomToast.ImageToast(mContext, jsonObj.getString("message"), Toast.LENGTH_SHORT);
                                            mContext.finish();
                                        } else {
                                            CustomToast.ImageToast(mContext, jsonObj.getString("message"), Toast.LENGTH_LONG);

                                            String codeT = jsonObj.getString("code");
                                            if (codeT != null && !codeT.equals("")) {
                                                // Integer.valueOf throws on a non-numeric code,
                                                // which the catch below turns into a toast.
                                                int code = Integer.valueOf(codeT);
                                                // Codes 401, 402 and 403 open MLogin_Activity with
                                                // FLAG_ACTIVITY_SINGLE_TOP and close this page; any
                                                // other code leaves the form open after the message.
                                                if (code == 403 || code == 402 || code == 401) {//需要从新登录
                                                    Intent intent = new Intent(mContext, MLogin_Activity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }
                                        }
                                    } else {
                                        CustomToast.ImageToast(mContext,  "返回数据出错，请重试", Toast.LENGTH_SHORT);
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

    //日期选择
    private PopupWindow popupwindowPro;
    /**
     * Built once and reused, so reopening shows the wheel as last left. Only confirm copies its
     * value into lectureDate and tvDate.
     */
    private void popupDate(View ve) {
        // The wheel spans eleven years starting at the current one and opens on today's date; both
        // are fixed when the popup is first built.
        if (popupwindowPro == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.popu_lecture_date, null);
            viewTime = view.findViewById(R.id.timePicker1);

            wheelMain = new WheelMain(viewTime, false);

            wheelMain.setSTART_YEAR(year);
            wheelMain.setEND_YEAR(year + 10);
            wheelMain.initDateTimePicker(year, month, day);

            // Back only dismisses, so lectureDate and tvDate keep their earlier values.
            view.findViewById(R.id.tv_fanhui).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupwindowPro.dismiss();
                }
            });
            view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupwindowPro.dismiss();
                    lectureDate = wheelMain.getTime();
                    tvDate.setText(lectureDate);
                }
            });
            popupwindowPro = PopupWindowUtil.getPopupWindow(getApplicationContext(), view);
            popupwindowPro.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                }
            });
            // Touches outside dismiss the popup and are consumed; every other event returns false,
            // so the popup handles it normally.
            popupwindowPro.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popupwindowPro.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
        // Runs on every call, including reuse, and the popup is centred in the window of the view
        // passed in.
        popupwindowPro.update();
        popupwindowPro.setAnimationStyle(R.style.PopupAnimation);//融入动画效果(设置动画主体需在showAtLocation方法之前)
        popupwindowPro.showAtLocation(ve, Gravity.CENTER, 0, 0);
    }

    //选择上课时间
    PickerScrollView.onSelectListener pickerListenerd = new PickerScrollView.onSelectListener() {

        @Override
        public void onSelect(Pickers pickers) {
            // Runs on every selection, not only on confirm, so only the picked entry follows the
            // wheel. Leaving with back keeps time and tvTime as they were.
            pickedTime = pickers.getShowConetnt();
        }

    };

    private PopupWindow popTime = null;
    private void choiceTime(View v) {
        // Built once like the date popup, so the picker keeps its position between openings and
        // pickedTime carries the last entry scrolled to.
        if (popTime == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.pop_choice_time, null);

            psGrade = view.findViewById(R.id.ps_grade);
            psGrade.setOnSelectListener(pickerListenerd);
            // With no array the picker gets no rows and pickedTime stays empty, so confirm would
            // set time to empty and checkInfo would reject it.
            if (timeList != null) {
                List<Pickers> datas = new ArrayList<Pickers>();
                Pickers pickers;
                for (int i = 0; i < timeList.length; i++) {
                    // Each row shows the time string and carries its index as a string id; the
                    // first entry gets "0".
                    pickers = new Pickers(timeList[i], i + "");
                    datas.add(pickers);
                }
                psGrade.setData(datas);
                // Preselects index 18, so lecture_time needs at least 19 entries. That entry is
                // picked as soon as the popup is first built, and taken into time on confirm.
                psGrade.setSelected(18);
                pickedTime = timeList[18];
            }
            view.findViewById(R.id.tv_confirm).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // The picked entry is copied into time only here. Opening and
                            // confirming at once takes the preselected entry at index 18.
                            time = pickedTime;
                            tvTime.setText(time);
                            popTime.dismiss();
                        }
                    });

            view.findViewById(R.id.tv_fanhui).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // Back only dismisses, so time and tvTime keep their earlier values.
                            popTime.dismiss();
                        }
                    });

            popTime = PopupWindowUtil.getPopupWindow(getApplicationContext(), view);
            popTime.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                }
            });
            // Same outside-touch rule as the date popup: outside touches dismiss and are consumed,
            // and the rest pass on.
            popTime.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popTime.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }

        popTime.update();
        popTime.setAnimationStyle(R.style.PopupAnimation);
        popTime.showAtLocation(v, Gravity.CENTER, 0, 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code of 110 updates reason. It is then taken from the "reason" extra of
        // data and shown in tvReason; any other result leaves the previous reason in place.
        if(110 == resultCode){
            reason = data.getStringExtra("reason");
            tvReason.setText(reason);
            Logger.i("reason="+reason);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}

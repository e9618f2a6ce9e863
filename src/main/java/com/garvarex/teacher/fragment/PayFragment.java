/*
 * Shows a month calendar for one classroom and, under it, the payment records of a single day.
 * init reads the classroom id from the host activity's intent, builds the calendar and requests
 * the current month with type "0", and every later month change requests again with type "1",
 * always sending the header text as the month. A successful response replaces mylist and posts
 * message 6 to handler, which rebuilds the day marks (except for type "0") and shows the chosen
 * day's payments. Tapping a day posts message 7, which filters the already loaded mylist without
 * any request. tvYear, selectDate and mylist are state shared by these paths, so the header must
 * hold the right month before each request.
 */
package com.garvarex.teacher.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.adapter.PayAdapter;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.model.PayBean;
import com.garvarex.teacher.model.RememberIndex;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.ui.MLogin_Activity;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.CustomDayView;
import com.garvarex.teacher.view.MyDialog;
import com.garvarex.teacher.view.MyListView;
import com.garvarex.teacher.view.ThemeDayView;
import com.google.gson.Gson;
import com.ldf.calendar.Utils;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayFragment extends FragmentBase {
    /**
     * Page name reported to MobclickAgent in onResume and onPause; both calls pass this same
     * string so that page start and end pair up.
     */
    private final String mPageName = "MClassroom_Details_Activity";

    MonthPager monthPager;
    MyListView rvToDoList;
    TextView tvYear;

    private ArrayList<Calendar> currentCalendars = new ArrayList<>();
    private CalendarViewAdapter calendarAdapter;
    private OnSelectDateListener onSelectDateListener;
    private CalendarDate currentDate;
    private Context context;

    private int mCurrentPage = MonthPager.CURRENT_DAY_INDEX;

    CoordinatorLayout content;
    ImageView nextMonthBtn;
    ImageView lastMonthBtn;

    private boolean initiated = false;

    /**
     * Day entries from the latest successful response, each with a classRecordDay string and its
     * classPayVOList. Both handler cases and initMarkData read it, and a new response replaces it
     * rather than merging into it.
     */
    List<PayBean.PageBean.ListBean> mylist = new ArrayList<>();
    /**
     * Dismissed at the end of every request path and in onDestroy.
     */
    private MyDialog myDialog = null;
    protected SharePreferenceUtil spUtil;
    /**
     * Read once in init and sent as the token header; tokens returned by later responses are
     * written to spUtil, not to this field.
     */
    private String X_API_KEY;
    TextView tv_no_data;
    /**
     * Classroom whose payments are listed, taken from the host activity's intent extra and sent
     * with every request.
     */
    String classroomId = "";
    PayAdapter payAdapter = null;
    /**
     * Day the user last tapped, as yyyy-MM-dd, or empty when there is none; case 6 falls back to
     * the first day of the header month when it is empty.
     */
    String selectDate = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_daka_jilu, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        // Guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void init() {
        context = getActivity();
        spUtil = mApplication.getSpUtil();
        X_API_KEY = spUtil.getOneyKey();
        myDialog = new MyDialog(getActivity(), R.style.FullHeightDialog);
        // Clears the mark data held by the calendar library, so the calendar starts with no marks
        // before this classroom's data arrives.
        Utils.setMarkData(null);
        this.content = (CoordinatorLayout) findViewById(R.id.content);
        this.monthPager = (MonthPager) findViewById(R.id.calendar_view);
        // Fixes the pager height at 270 dp, converted to pixels for the screen's density.
        this.monthPager.setViewHeight(Utils.dpi2px(context, 270));
        this.tvYear = (TextView) findViewById(R.id.show_year_view);
        this.tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        // Swiping is off, so months change only through the arrow buttons or a tap on a day of an
        // adjacent month.
        this.monthPager.setScrollable(false);
        this.nextMonthBtn = (ImageView) findViewById(R.id.img_next_month);
        this.lastMonthBtn = (ImageView) findViewById(R.id.img_pre_month);
        this.rvToDoList = (MyListView) findViewById(R.id.list);
        classroomId = getActivity().getIntent().getStringExtra("classroomId");
        Logger.i("classroomId="+classroomId);
        payAdapter=new PayAdapter(getActivity());
        rvToDoList.setAdapter(payAdapter);

        // initCurrentDate must run before getPayList, since the request reads the month from
        // the header text.
        initCurrentDate();
        initCalendarView();
        initToolbarClickListener();
        getPayList("0");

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

    @Override
    public void onDestroy() {
        // Dismissed before unregistering and destroying, so the dialog is not left attached to the
        // window of a finishing activity.
        myDialog.dialogDismiss();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread despite its name. Only event 3 at position 2 is handled: marks are
     * cleared in the library and rebuilt from the current mylist, with no new request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(RememberIndex event) {
        if (event.getEvent() == 3) {
            if (event.getPosition() == 2) {
                Utils.setMarkData(null);
                initMarkData();
                Logger.i("onResume3");
            }
        }
    }

    private void initToolbarClickListener() {
        this.nextMonthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An arrow lists the first of the new month, not a day tapped in the old one.
                selectDate = "";
                // Moving the pager fires onPageSelected, which updates the header and requests the
                // new month.
                monthPager.setCurrentItem(monthPager.getCurrentPosition() + 1);
            }
        });
        this.lastMonthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate = "";
                monthPager.setCurrentItem(monthPager.getCurrentPosition() - 1);
            }
        });
    }

    /**
     * Sets the header to today's year and zero-padded month; month 3 becomes "03", giving the
     * yyyy-MM text that the first request sends.
     */
    private void initCurrentDate() {
        currentDate = new CalendarDate();
        String tempMonth;
        if (currentDate.getMonth() < 10) {
            tempMonth = "0" + currentDate.getMonth();
        } else {
            tempMonth = String.valueOf(currentDate.getMonth());
        }
        tvYear.setText(currentDate.getYear() + "-" + tempMonth);
    }

    private void initCalendarView() {
        initListener();
        // Renderer for normal day cells; refreshSelectBackground can swap it for a ThemeDayView.
        CustomDayView customDayView = new CustomDayView(context, R.layout.custom_day);

        // Month mode with weeks starting on Monday; onSelectDateListener must already exist here,
        // which is why initListener runs first.
        calendarAdapter = new CalendarViewAdapter(
                context,
                onSelectDateListener,
                CalendarAttr.CalendarType.MONTH,
                CalendarAttr.WeekArrayType.Monday,
                customDayView);

        // Switching between week and month is not acted on; the listener body is empty.
        calendarAdapter.setOnCalendarTypeChangedListener(new CalendarViewAdapter.OnCalendarTypeChanged() {
            @Override
            public void onCalendarTypeChanged(CalendarAttr.CalendarType type) {

            }
        });
        initMonthPager();
    }

    /**
     * 标记操蛋的日期，这里做的有点不严谨
     */
    private void initMarkData() {
        // Builds one mark per day with a non-empty classRecordDay. count counts every payment,
        // while status grows only when depositStatue is not 1 and settlementState is not 0. A day
        // gets "0-0" when status is above zero and equals count, otherwise "1-0". For example,
        // three payments with two counted give "1-0", and a null or empty payment list gives count
        // 0, status 0 and "1-0".
        HashMap<String, String> markData = new HashMap<>();
        Logger.i("temp5="+(mylist!=null?mylist.size():0));
        if(mylist!=null&&mylist.size()>0){
            for(int i=0;i<mylist.size();i++){
                if(mylist.get(i).getClassRecordDay()!=null&&!mylist.get(i).getClassRecordDay().equals("")){
                    int status = 0;
                    int count = 0;
                    if(mylist.get(i).getClassPayVOList()!=null){
                        for(int j=0;j<mylist.get(i).getClassPayVOList().size();j++){
                            if(mylist.get(i).getClassPayVOList().get(j).getDepositStatue() == 1){
                                status += 0;
                            }else{
                                if(mylist.get(i).getClassPayVOList().get(j).getSettlementState() == 0){
                                    status += 0;
                                }else{
                                    status++;
                                }
                            }
                            count ++;
                        }
                    }
                    // Expects yyyy-MM-dd. Fewer than three parts throws
                    // ArrayIndexOutOfBoundsException, and a non-numeric month or day throws
                    // NumberFormatException; neither is caught here.
                    String[] dateStr = mylist.get(i).getClassRecordDay().split("-");
                    String tempMonth = "";
                    if(Integer.valueOf(dateStr[1]) < 10){
                        // drop the leading zero of the month
                        tempMonth = dateStr[1].substring(dateStr[1].length() - 1);
                    }else{
                        tempMonth = dateStr[1];
                    }
                    String tempDay = "";
                    if(Integer.valueOf(dateStr[2]) < 10){
                        // drop the leading zero of the day
                        tempDay = dateStr[2].substring(dateStr[2].length() - 1);
                    }else{
                        tempDay = dateStr[2];
                    }
                    // Keys drop the zero padding: month "03" becomes "3" and day "12" stays "12",
                    // giving "yyyy-3-12".
                    if(status>0){
                        if(count == status){
                            markData.put(dateStr[0] + "-" + tempMonth+"-"+tempDay, "0-0");//1打卡成功，0标记为打卡失败
                        }else{
                            markData.put(dateStr[0] + "-" + tempMonth+"-"+tempDay, "1-0");//1打卡成功，0标记为打卡失败
                        }
                    }else{
                        markData.put(dateStr[0] + "-" + tempMonth+"-"+tempDay, "1-0");//1打卡成功，0标记为打卡失败
                    }
                    Logger.i("temp3="+dateStr[0] + "-" + tempMonth+"-"+tempDay+"  mark="+markData.get(dateStr[0] + "-" + tempMonth+"-"+tempDay));
                }

            }
        }
        // Hands the whole map to the adapter, then redraws the pages around currentDate.
        calendarAdapter.setMarkData(markData);

        calendarAdapter.notifyDataChanged(currentDate);
    }

    private void initListener() {
        this.onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                // A tap inside the shown month only filters the loaded list; no request is sent.
                refreshClickDate(date);
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                //偏移量 -1表示刷新成上一个月数据 ， 1表示刷新成下一个月数据
                monthPager.selectOtherMonth(offset);
            }
        };
    }

    /**
     * Moves currentDate to the tapped day, sets the header and posts the zero-padded yyyy-MM-dd
     * string as message 7, so day 5 of month 3 becomes "yyyy-03-05". The string must equal a
     * classRecordDay exactly for that day's payments to show.
     */
    private void refreshClickDate(CalendarDate date) {
        currentDate = date;
        String tempMonth;
        if (date.getMonth() < 10) {
            tempMonth = "0" + date.getMonth();
        } else {
            tempMonth = String.valueOf(date.getMonth());
        }
        tvYear.setText(date.getYear() + "-" + tempMonth);
        String tempDay;
        if (date.getDay() < 10) {
            tempDay = "0" + date.getDay();
        } else {
            tempDay = String.valueOf(date.getDay());
        }
        String temp = date.getYear() + "-" + tempMonth +"-"+tempDay;
        Message msg = handler.obtainMessage();
        msg.obj = temp;
        msg.what = 7;
        msg.sendToTarget();
    }

    private void initMonthPager() {
        // The adapter is set before the pager is moved to MonthPager.CURRENT_DAY_INDEX, the same
        // index mCurrentPage starts with.
        this.monthPager.setAdapter(calendarAdapter);
        this.monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        this.monthPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Fades pages as they move off centre: position 0 gives alpha 1, 0.5 gives about
                // 0.71, and 1 or -1 gives 0.
                page.setAlpha((float) Math.sqrt(1 - Math.abs(position)));
            }
        });
        monthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                currentCalendars = calendarAdapter.getPagers();
                // The adapter reuses a fixed list of pages, so the pager position is reduced
                // modulo its size to pick one. A null slot skips both the header update and the
                // request.
                if (currentCalendars.get(position % currentCalendars.size()) != null) {
                    CalendarDate date = currentCalendars.get(position % currentCalendars.size()).getSeedDate();
                    currentDate = date;
                    String tempMonth;
                    if (date.getMonth() < 10) {
                        tempMonth = "0" + date.getMonth();
                    } else {
                        tempMonth = String.valueOf(date.getMonth());
                    }
                    // The header must be updated before the request below, because
                    // getPayList sends the header text as classRecordMonth.
                    tvYear.setText(date.getYear() + "-" + tempMonth);
                    //查询收款列表
                    getPayList("1");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Returns the calendar to today's month and resets the header. It sends no request, so mylist
     * and the list below keep the previous data.
     */
    public void onClickBackToDayBtn() {
        refreshMonthPager();
    }

    private void refreshMonthPager() {
        CalendarDate today = new CalendarDate();
        calendarAdapter.notifyDataChanged(today);
        String tempMonth;
        if (today.getMonth() < 10) {
            tempMonth = "0" + today.getMonth();
        } else {
            tempMonth = String.valueOf(today.getMonth());
        }
        tvYear.setText(today.getYear() + "-" + tempMonth);
    }

    /**
     * Replaces the day renderer with the focus-style ThemeDayView and redraws both the pages and
     * the data around today.
     */
    private void refreshSelectBackground() {
        ThemeDayView themeDayView = new ThemeDayView(context, R.layout.custom_day_focus);
        calendarAdapter.setCustomDayRenderer(themeDayView);
        calendarAdapter.notifyDataSetChanged();
        calendarAdapter.notifyDataChanged(new CalendarDate());
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. Message 6 follows a
     * successful response and message 7 a tapped day; each shows one day's payments from mylist,
     * or the no-data text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // obj is the type passed to getPayList: "0" comes only from init and shows
                // today's payments without rebuilding marks; any other type rebuilds the marks
                // first.
                case 6:
                    String mType = (String)msg.obj;
                    if(!mType.equals("0")){
                        initMarkData();
                    }
                    String today = "";
                    Logger.i("today3="+selectDate);
                    if(mType.equals("0")){
                        // Formats today like classRecordDay, as yyyy-MM-dd, so the equality check
                        // below can match.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                         today = formatter.format(new Date(System.currentTimeMillis()));
                        Logger.i("today="+today);
                    }else{
                        if(selectDate.equals("")){
                              // With no tapped day, the first of the header month is shown; header
                              // "yyyy-03" gives "yyyy-03-01".
                              today = tvYear.getText().toString().trim()+"-01";
                        }else{
                             today =selectDate ;
                        }
                        Logger.i("today1="+today);
                    }
                    int count = 0;
                    if(mylist!=null&&mylist.size()>0){
                        for(int i=0;i<mylist.size();i++){
                            // Shows the first entry whose classRecordDay equals the chosen day.
                            // The return skips the rest of the case, including the reset of
                            // selectDate below.
                            if(today.equals(mylist.get(i).getClassRecordDay())){
                                payAdapter.setListData(mylist.get(i).getClassPayVOList());
                                payAdapter.notifyDataSetChanged();
                                tv_no_data.setVisibility(View.GONE);
                                rvToDoList.setVisibility(View.VISIBLE);
                                return;
                            }
                            count++;
                        }
                        // count reaches mylist.size() only when no entry matched, since a match
                        // returns earlier.
                        if(count == mylist.size()){
                            rvToDoList.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                    }else{
                        rvToDoList.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                    // Reached only when no day matched, so the next response falls back to the
                    // first of the month.
                    selectDate = "";

                    break;
                case 7:
                    String temp = (String)msg.obj;
                    // Stored so that a later message 6 for the same month reopens this day instead
                    // of the first.
                    selectDate = temp;
                    Logger.i("today4="+selectDate);
                    int other = 0;
                    if(mylist!=null&&mylist.size()>0){
                        for (int i = 0; i < mylist.size(); i++) {
                            if (temp.equals(mylist.get(i).getClassRecordDay())) {
                                payAdapter.setListData(mylist.get(i).getClassPayVOList());
                                payAdapter.notifyDataSetChanged();
                                tv_no_data.setVisibility(View.GONE);
                                rvToDoList.setVisibility(View.VISIBLE);
                                return;
                            }
                            other++;
                        }
                        if (other == mylist.size()) {
                            rvToDoList.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                    }else{
                        rvToDoList.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.VISIBLE);
                    }


                    break;
            }
        }
    };

    /**
     * Posts the classroom id and the header text as classRecordMonth, with the stored token and
     * session id as headers. type passes through unchanged to message 6. Without a network it only
     * dismisses the dialog and shows a toast, leaving mylist as it was.
     */
    private void getPayList(final String type) {
        if (NetUtil.hasNetwork(context)) {
            OkHttpUtils.post()
                    .url(HttpConstant.GET_PAYLIST)
                    .addHeader("token", X_API_KEY)
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addHeader("loginWay", "2")
                    .addParams("classroomId", classroomId)
                    .addParams("classRecordMonth", tvYear.getText().toString().trim())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            myDialog.dialogDismiss();
                            CustomToast.ImageToast(context, context.getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            myDialog.dialogDismiss();
                            // An empty body only shows a toast, and a body that does not start
                            // with "{" is treated as malformed.
                            if (response.length() > 0) {
                                Logger.i("payresponse=" + response.toString());
                                try {
                                    if (response.toString().substring(0, 1).equals("{")) {
                                        JSONObject jsonObj = JSONObject.parseObject(response);
                                        // getBoolean returns null when result is absent, and
                                        // unboxing that null throws into the catch below, which
                                        // shows the exception's message.
                                        if (jsonObj.getBoolean("result")) {
                                            // A token or session id in the response replaces the
                                            // stored one for later requests; absent or empty
                                            // values keep the old ones.
                                            String token = jsonObj.getString("token");
                                            if (token != null && !token.equals("")) {
                                                spUtil.setOneyKey(token);
                                            }
                                            String sessin = jsonObj.getString("sessionid");
                                            if (sessin != null && !sessin.equals("")) {
                                                spUtil.setSessionId(sessin);
                                            }
                                            String data = jsonObj.getString("page");
                                            if (data != null && !data.equals("")) {
                                                // Parses the whole body again with Gson, because
                                                // PayBean models the top-level object that holds
                                                // page.
                                                PayBean payBean = new Gson().fromJson(response, PayBean.class);
                                                mylist = payBean.getPage().getList();
                                                // The handler, not this callback, updates the views
                                                // and marks.
                                                Message msg = handler.obtainMessage();
                                                msg.obj = type;
                                                msg.what = 6;
                                                msg.sendToTarget();
                                            } else {
                                                CustomToast.ImageToast(context, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                            }
                                        } else {
                                            CustomToast.ImageToast(context, jsonObj.getString("message"), Toast.LENGTH_LONG);
                                            String codeT = jsonObj.getString("code");
                                            if (codeT != null && !codeT.equals("")) {
                                                // A non-numeric code throws NumberFormatException
                                                // into the catch.
                                                int code = Integer.valueOf(codeT).intValue();
                                                // Codes 401, 402 and 403 open the login screen and
                                                // finish the host activity after the message toast.
                                                if (code == 403 || code == 402|| code == 401) {
                                                    Intent intent = new Intent(context, MLogin_Activity.class);
                                                    // SINGLE_TOP reuses a login activity already on top
                                                    // instead of stacking another.
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    startActivity(intent);
                                                    getActivity().finish();
                                                }
                                            }
                                        }
                                    } else {
                                        CustomToast.ImageToast(context, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CustomToast.ImageToast(context, e.getMessage(), Toast.LENGTH_SHORT);
                                }
                            } else {
                                CustomToast.ImageToast(context, "请求无结果", Toast.LENGTH_SHORT);
                            }
                        }
                    });
        } else {
            myDialog.dialogDismiss();
            CustomToast.ImageToast(context,
                    context.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }

    }
}
